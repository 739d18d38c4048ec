package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.eldalin.uaeproxy.service.SocksVpnService;

public final class VpnUtils {
    private VpnUtils() {
    }

    // The service reads the profile back by name from the same "profile" preferences.
    public static void startVpn(Context context, Profile profile) {
        Intent intent = new Intent(context, SocksVpnService.class);
        intent.putExtra(SocksVpnService.EXTRA_PROFILE, profile.getName());
        context.startService(intent);
    }

    // A drawable resource looked up by its name, e.g. "ic_us".
    public static Drawable getDrawableByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id);
    }
}
