/*
 * Keeps one interstitial ad ready. The constructor loads it with the ad unit id from string
 * resources, and each showAd call displays it and then starts the next load with the same request.
 */
package com.rentevel.hair.styleeditor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.haarig.styleeditor.R;

public class AdManager {
    private InterstitialAd interstitialAd;
    AdRequest adRequest = new AdRequest.Builder().build();
    
    public AdManager(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id));
        interstitialAd.loadAd(adRequest);
    }
    public void showAd(){
        interstitialAd.show();
        interstitialAd.loadAd(adRequest);
    }
}
