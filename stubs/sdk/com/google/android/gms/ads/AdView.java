/*
 * Stand-in for the AdMob banner view, which no registry here serves. A load answers on the main
 * looper: it succeeds unless the ad unit id is empty, and the view then shows a plain label.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(adUnitId)) {
                    adListener.onAdFailedToLoad(3);
                } else {
                    setText("AdMob " + adUnitId);
                    Log.i("AdMob", "banner shown " + adUnitId);
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        Log.i("AdMob", "banner destroyed " + adUnitId);
    }
}
