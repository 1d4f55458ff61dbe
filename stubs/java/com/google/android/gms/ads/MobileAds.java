/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
 * the form the app calls. It serves no real ads; see README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in talks to no ad server. */
    public static void initialize(Context context, String applicationCode) {
    }
}
