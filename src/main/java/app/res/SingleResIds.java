package app.res;

// Resource id value.
public final class SingleResIds {
    /**
     * A compile-time constant, so callers inline it and must be rebuilt if it changes.
     */
    public static final int resId = 2130969470;
}
