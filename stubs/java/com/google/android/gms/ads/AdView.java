/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
 * the form the app calls. It serves no real ads; see README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A banner that shows a plain "Ad" placeholder once an ad is loaded. */
public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads at once and never calls the listener, unlike the SDK, which reports load results.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(40, 10, 40, 10);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
