/*
 * Wraps AdMob loading. The two banner helpers initialize MobileAds with the bannerAdKey string
 * resource, build a default request and load it into the given AdView. loadInterstitial creates an
 * interstitial for the interAdKey unit, starts loading it and hands it back to the caller.
 */
package com.valnevan.normelia

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class AdMobHelper {

    companion object {
        fun loadBanner(adView: AdView) {

            // Initiate AdMod and load
            MobileAds.initialize(adView.context, adView.context.getString(R.string.bannerAdKey))
            val adRequest = AdRequest.Builder().build()  // Build Ad Request
            adView.loadAd(adRequest)  // Load the ad
        }

        /**
         * Works like the one-argument version, but also attaches the listener so the caller
         * receives this banner's ad events.
         */
        fun loadBanner(view: View, adView: AdView, listener: AdListener) {

            // Initiate AdMod and load
            MobileAds.initialize(adView.context, adView.context.getString(R.string.bannerAdKey))
            val adRequest = AdRequest.Builder().build()  // Build Ad Request
            adView.loadAd(adRequest)  // Load the ad
            adView.adListener = listener
        }

        /**
         * Returns the ad while its load is still in progress; the listener receives its load,
         * failure and close events.
         */
        fun loadInterstitial(context: Context, listener: AdListener): InterstitialAd {

            val mInterstitialAd = InterstitialAd(context)
            mInterstitialAd.adUnitId = context.getString(R.string.interAdKey)

            val adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
            mInterstitialAd.adListener = listener

            return mInterstitialAd
        }
    }

}
