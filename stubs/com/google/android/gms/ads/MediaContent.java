// Stand-in for Google Mobile Ads (not served): the media of a native ad (a test ad has a still image).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final Drawable mainImage;

    MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
