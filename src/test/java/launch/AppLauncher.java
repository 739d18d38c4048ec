/*
 * Plays the app forward as a person would, one step at a time. Each step lets real time pass, then
 * handles at most one event in this order: a started service, a system screen, a new or reused
 * screen, a finished top screen, or every eighth otherwise idle step, a button press. The launcher
 * keeps its own stack of activity controllers and moves them through pause, stop, restart and
 * resume by hand, since Robolectric starts nothing by itself.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldalin.uaeproxy.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testutil.Robo;
import testutil.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric: the stub server, then SplashActivity, then
 * each screen that the app itself starts. Prints every screen it reaches with its visible texts.
 * Not a test: the normal test run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        TestServer.start();
        // Sends the app's log output to standard output, next to the printed screens.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        print(stack.get(0).get());
        // At most 80 steps of half a second each; the run also stops early once every screen has
        // closed.
        for (int step = 0; step < 80 && !stack.isEmpty(); step++) {
            Robo.settle(500);
            Activity top = stack.get(stack.size() - 1).get();
            // Services are handled first and the step ends there, so each step acts on one event
            // only.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Binding with flags 0 is recorded too but starts nothing; a start carries the profile.
                if (service.getExtras() != null) {
                    Robo.startService(service);
                }
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // A system screen, such as the VPN permission dialog: the person accepts it.
                System.out.println("system screen " + next + ": accepted");
                // A null prepare result makes VpnService.prepare report that no permission dialog
                // is needed, so the app does not ask again.
                org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
                shadowOf(top).receiveResult(next, Activity.RESULT_OK, null);
            } else if (next != null && reuse(stack, next)) {
                print(stack.get(stack.size() - 1).get());
            } else if (next != null) {
                // The screen below is paused before the new one is set up and stopped after, in
                // the order Android uses for a screen opening on top.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.pause();
                stack.add(Robolectric.buildActivity(cls, next).setup());
                below.stop();
                print(stack.get(stack.size() - 1).get());
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.restart();
                // Passes the finished screen's result code and data to the one below, matched by
                // the intent that started the finished screen.
                shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                below.resume();
                System.out.println("back to " + below.get().getClass().getSimpleName());
            } else if (step % 8 == 7) {
                pressPrimaryButton(top);
            }
        }
        TestServer.stop();
    }

    /** FLAG_ACTIVITY_CLEAR_TOP: an open screen of that class comes back with the new intent. */
    private static boolean reuse(List<ActivityController<? extends Activity>> stack, Intent intent) {
        // Without the flag a new instance is always built, even if one of that class is open.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        // Searches from the top, pops every screen above the match, and hands the new intent to
        // the match between restart and resume.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                stack.get(i).restart().newIntent(intent).resume();
                return true;
            }
        }
        return false;
    }

    /** Moves a waiting screen on as a person would: taps its accept or next button. */
    private static boolean pressPrimaryButton(Activity activity) {
        List<TextView> buttons = new ArrayList<>();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        for (TextView button : buttons) {
            String text = button.getText().toString();
            if (text.equals("Accept") || text.equals("Next") || text.equals("Close")) {
                System.out.println("tap " + text);
                button.performClick();
                return true;
            }
        }
        View close = activity.findViewById(activity.getResources().getIdentifier("ivClose", "id", activity.getPackageName()));
        if (close != null && close.isShown()) {
            System.out.println("tap close");
            close.performClick();
            return true;
        }
        return false;
    }

    /**
     * Walks the tree depth first; a button counts only if it is shown on screen.
     */
    private static void collectButtons(View view, List<TextView> out) {
        if (view instanceof android.widget.Button && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(Activity activity) {
        // Runs queued main-thread work first so the printed texts reflect the finished layout.
        settle0();
        System.out.println("screen " + activity.getClass().getSimpleName() + ":" + Robo.visibleTexts(activity));
    }

    private static void settle0() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
