// Stand-in for Google Mobile Ads, which no package registry here serves: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Answers the listener at once: there is nothing to set up. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers before returning; the public MobileAds answers later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
