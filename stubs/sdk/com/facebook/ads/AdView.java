/*
 * Stand-in for the Facebook Audience Network banner, which no registry here serves. A load answers
 * on the main looper: it succeeds unless the placement id is empty, and the view shows a plain label.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(placementId)) {
                    adListener.onError(AdView.this, new AdError());
                } else {
                    setText("Facebook " + placementId);
                    Log.i("Facebook", "banner shown " + placementId);
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        Log.i("Facebook", "banner destroyed " + placementId);
    }
}
