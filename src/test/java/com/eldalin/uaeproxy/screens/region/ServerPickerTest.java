/*
 * Builds ServerActivity, pages through its list until all locales are loaded, and checks their
 * order, the "all" header row and the default selection. Clicking the row at adapter position 4
 * opens ServerConnectDialog showing the US location. Connecting stores that server in the
 * repository as the only selected one and closes the picker with RESULT_OK. A freshly built
 * WallpaperRepository then shows the choice was persisted, not just held in memory.
 */
package com.eldalin.uaeproxy.screens.region;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.WallpaperRepository;
import servers.ServerAdapter;
import testutil.Robo;
import ui.dialog.ServerConnectDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The region picker as the proxy tab opens it: the paged list of servers, the connect dialog, the stored choice. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {
    @Test
    public void listsAllLocalesAllFirstAndStoresTheChosenServer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        WallpaperRepository repository = app.getRepository();
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        ServerAdapter adapter = (ServerAdapter) list.getAdapter();
        List<String> locales = new ArrayList<>();
        // The paged list loads more as the end is scrolled to, so each pass settles, scrolls to
        // the last item and rebuilds the locale list, for up to 40 passes or until 24 servers are
        // seen.
        for (int i = 0; i < 40 && locales.size() < 24; i++) {
            Robo.settle(50);
            list.scrollToPosition(adapter.getItemCount() - 1);
            PagedList<Object> items = adapter.getCurrentList();
            locales.clear();
            // getCurrentList can be null before the first page arrives, and items that are not
            // Server objects are skipped.
            for (Object item : items == null ? new ArrayList<>() : items) {
                if (item instanceof Server) {
                    locales.add(((Server) item).getLocale());
                }
            }
        }
        // The servers must arrive in exactly the order of Server.LOCALES, with the first one
        // selected by default.
        assertEquals(Arrays.asList(Server.Companion.getLOCALES()), locales);
        assertTrue(((Server) adapter.getCurrentList().get(0)).isSelected());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder top = list.findViewHolderForAdapterPosition(0);
        assertTrue(top instanceof ServerAdapter.ServerTopViewHolder);
        // The header at adapter position 0 is a ServerTopViewHolder labelled with R.string.all.
        assertEquals(app.getString(R.string.all), ((TextView) top.itemView.findViewById(R.id.name)).getText().toString());

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ServerConnectDialog.Companion.getTag());
        assertEquals(app.getString(R.string.us), ((TextView) dialog.requireView().findViewById(R.id.tv_location)).getText().toString());
        dialog.requireView().findViewById(R.id.btn_connect).performClick();

        assertEquals("us", repository.getServer().getLocale());
        for (Server server : repository.getServers()) {
            // The locale is used as the failure message, so a wrongly flagged server names itself.
            assertEquals(server.getLocale(), server.getLocale().equals("us"), server.isSelected());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // After a restart, a new repository keeps the choice stored and selected.
        WallpaperRepository restarted = new WallpaperRepository(app, null, null);
        assertEquals("us", restarted.getServer().getLocale());
        for (Server server : restarted.getServers()) {
            assertEquals(server.getLocale(), server.getLocale().equals("us"), server.isSelected());
        }
    }
}
