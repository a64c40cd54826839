/*
 * Stand-in for the Millennial Media banner, which no registry here serves. getAd answers on the
 * main looper: it succeeds unless the apid is empty, and the view shows a plain label.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class MMAdView extends TextView implements MMAd {
    private String apid;
    private RequestListener listener;

    public MMAdView(Context context) {
        super(context);
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void getAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(apid)) {
                    listener.requestFailed(MMAdView.this, new MMException("no fill"));
                } else {
                    setText("MMedia " + apid);
                    Log.i("MMedia", "banner shown " + apid);
                    listener.requestCompleted(MMAdView.this);
                }
            }
        });
    }
}
