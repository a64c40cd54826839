/*
 * Stand-in for the StartApp interstitial, which no registry here serves. A load answers on the main
 * looper and succeeds unless the app id given to StartAppSDK.init is empty; show, splash and
 * slider are logged.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd implements Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i("StartApp", "splash shown " + StartAppSDK.appId);
    }

    public static void showSlider(Activity activity) {
        Log.i("StartApp", "slider shown " + StartAppSDK.appId);
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !"".equals(StartAppSDK.appId);
                if (listener == null) return;
                if (ready) listener.onReceiveAd(StartAppAd.this);
                else listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        Log.i("StartApp", "interstitial shown " + StartAppSDK.appId);
    }
}
