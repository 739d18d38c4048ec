/*
 * Holds three consecutive integer resource id values as public constants.
 */
package app.res;

// Resource id values.
public final class ResIds {
    public static final int firstResId = 2131165361;
    public static final int secondResId = 2131165362;
    public static final int thirdResId = 2131165363;
}
