// Stand-in for Google Mobile Ads, which no package registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** An anchored banner as wide as asked, in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Only the width is kept; the public method also derives a banner height.
        return new AdSize(width);
    }
}
