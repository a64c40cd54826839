/*
 * Stand-in for ironSource MobileCore, which no registry here serves. After init with a non-empty
 * hash the interstitial becomes ready on the main looper; show logs and then confirms the close.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {
    private static String hash;
    private static boolean ready;

    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        hash = developerHash;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = hash != null && !hash.isEmpty();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial(Activity activity, final CallbackResponse callback) {
        ready = false;
        Log.i("MobileCore", "interstitial shown " + hash);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_CLOSED);
            }
        });
    }
}
