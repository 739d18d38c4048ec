package views;

import com.eldalin.uaeproxy.R;

/** The ids of the views that the category, navigation and onboarding screens look up. */
public final class Ids {
    public static final int backButton = R.id.ivBack;
    public static final int titleView = R.id.tvTitle;
    public static final int bottomNav = R.id.bottomNav;
    public static final int viewPager = R.id.viewPager;
    public static final int nextButton = R.id.nextButton;

    private Ids() {
    }
}
