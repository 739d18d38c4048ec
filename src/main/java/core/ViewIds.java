/*
 * Copies the generated resource ids of the views that the screens look up into plain static
 * constants, so callers name ViewIds instead of R.id. Each constant holds exactly the R.id value
 * of the same name.
 */
package core;

import com.eldalin.uaeproxy.R;

/** The ids of the views that the screens look up, as the layouts in res/layout declare them. */
public final class ViewIds {
    /**
     * Every constant keeps its layout id's spelling, prefixes included, so renaming an id in a
     * layout means renaming it here too, or this line stops compiling.
     */
    public static final int acceptButton = R.id.acceptButton;
    public static final int agreementLinks = R.id.agreementLinks;
    public static final int agreementText = R.id.agreementText;
    public static final int animationView = R.id.animationView;
    public static final int btnContinue = R.id.btnContinue;
    public static final int clCongrat = R.id.clCongrat;
    public static final int clLoading = R.id.clLoading;
    public static final int ivClose = R.id.ivClose;
    public static final int ivFix = R.id.ivFix;
    public static final int ivFlag = R.id.ivFlag;
    public static final int ivImage = R.id.ivImage;
    public static final int ivPower = R.id.ivPower;
    public static final int lavStatus = R.id.lavStatus;
    public static final int llAd = R.id.llAd;
    public static final int llContent = R.id.llContent;
    public static final int llFix = R.id.llFix;
    public static final int llServer = R.id.llServer;
    public static final int lottieView = R.id.lottieView;
    public static final int pbLoading = R.id.pbLoading;
    public static final int rlAd = R.id.rlAd;
    public static final int rlAddTime = R.id.rlAddTime;
    public static final int rlTimer = R.id.rlTimer;
    public static final int tvCategoryName = R.id.tvCategoryName;
    public static final int tvChangeServer = R.id.tvChangeServer;
    public static final int tvDownload = R.id.tvDownload;
    public static final int tvFix = R.id.tvFix;
    public static final int tvServerName = R.id.tvServerName;
    public static final int tvStatus = R.id.tvStatus;
    public static final int tvUpload = R.id.tvUpload;

    /**
     * No instance is ever needed, since every member is static.
     */
    private ViewIds() {
    }
}
