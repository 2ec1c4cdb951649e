package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Stand-in for the StartApp interstitial ad (an ad service that is not rebuilt here). No ad is
 * ever ready, so every screen takes its no-ad path; showing one only reports that nothing was
 * displayed.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        // Always false, unlike a loaded StartApp ad.
        return false;
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(null);
    }
}
