/*
 * A pass-through screen with an empty layout. It reads an int target from the "extra" of its
 * intent, and on close or back it starts the matching screen and finishes itself. createIntent
 * writes the same key that onCreate reads.
 */
package com.eldalin.uaeproxy.screens.inter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.splash.SplashActivity;
import com.eldalin.uaeproxy.screens.success.SuccessActivity;
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InterBlockerActivity extends AppCompatActivity {
    public static final Companion companion = new Companion();
    // Screen to open on close: 2 navigation, 3 success, 4 wallpaper preview, anything else splash.
    private int returnTarget = 1;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public InterBlockerActivity() {
        super(R.layout.activity_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the current value 1 is kept, and close treats it as the splash
        // screen.
        this.returnTarget = this.getIntent().getIntExtra("extra", this.returnTarget);
    }

    /**
     * The view argument is not read, and the chosen screen depends only on returnTarget. For
     * example, 3 opens SuccessActivity and 7 falls to the default splash case.
     */
    public final void close(final View view) {
        Intent intent;
        switch (this.returnTarget) {
            case 1:
            default:
                intent = new Intent(this, SplashActivity.class);
                break;
            case 2:
                intent = new Intent(this, NavigationActivity.class);
                break;
            case 3:
                intent = new Intent(this, SuccessActivity.class);
                break;
            case 4:
                intent = new Intent(this, WallpaperPreviewActivity.class);
        }

        // With FLAG_ACTIVITY_CLEAR_TOP plus FLAG_ACTIVITY_SINGLE_TOP, an existing
        // target instance is reused and screens above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        // Finishing right after the start takes this screen out of the task, so back from the
        // target does not return here.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // A throwaway View fills close's parameter, so back behaves the same as the close action.
        this.close(new View(this));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int extra) {
            Intent intent = new Intent(context, InterBlockerActivity.class);
            intent.putExtra("extra", extra);
            return intent;
        }
    }
}
