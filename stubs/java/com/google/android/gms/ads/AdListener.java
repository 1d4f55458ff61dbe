/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
 * the form the app calls. It serves no real ads; see README.md.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
