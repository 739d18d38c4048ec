/*
 * Opens OnboardActivity on a fresh repository and walks its three pages. Building the screen
 * clears the repository's onboard flag, so the screen shows once. The pager ignores a touch-down,
 * so pages move only by the next button; back steps one page toward the start and stops at the
 * first page, and next on the last page finishes the activity.
 */
package com.eldalin.uaeproxy.screens.onboard;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.view.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.WallpaperRepository;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardActivityTest {
    @Test
    public void threePagesByNextOnlyThenCloses() {
        WallpaperRepository repo = ((App) RuntimeEnvironment.getApplication()).getRepository();
        assertTrue(repo.isOnboard());
        OnboardActivity activity = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        assertFalse(repo.isOnboard());
        CustomViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Robo.visibleTexts(activity).contains(activity.getString(R.string.onboard_title_1)));
        // A synthetic ACTION_DOWN at (10, 10): both the intercept and the touch handler return
        // false, so the pager takes up no swipe.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        View next = activity.findViewById(R.id.nextButton);
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Two backs from page 1: the first returns to page 0, and the second stays there without
        // finishing.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        next.performClick();
        next.performClick();
        // Two more clicks from page 0 reach the last page, index 2, and the screen stays open
        // until the next click.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        next.performClick();
        assertTrue(activity.isFinishing());
    }
}
