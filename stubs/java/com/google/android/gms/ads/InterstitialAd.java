/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
 * the form the app calls. It serves no real ads; see README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd marks the ad loaded; show() uses it up and reports it closed to the listener. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * This loads at once without a network and never reports failure, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
