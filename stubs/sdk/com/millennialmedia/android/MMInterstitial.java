/*
 * Stand-in for the Millennial Media interstitial, which no registry here serves. fetch answers on
 * the main looper (failing for an empty apid); display logs and then reports the overlay closed.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MMInterstitial implements MMAd {
    private String apid;
    private RequestListener listener;
    private boolean available;

    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                available = !"".equals(apid);
                if (available) listener.requestCompleted(MMInterstitial.this);
                else listener.requestFailed(MMInterstitial.this, new MMException("no fill"));
            }
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    public void display() {
        available = false;
        Log.i("MMedia", "interstitial shown " + apid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.MMAdOverlayClosed(MMInterstitial.this);
            }
        });
    }
}
