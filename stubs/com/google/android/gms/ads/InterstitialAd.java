// Stand-in for the ad service's interstitial ad, which is not served here: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The real InterstitialAd shows a loaded full-screen ad here.
     */
    public void show() {
    }
}
