/*
 * Stand-in for the AppNext bubble, which no registry here serves. cacheAd answers on the main
 * looper: it loads unless the placement id given is empty. The bubble is a plain dialog; closing
 * it, or hideBubble, reports the popup closed.
 */
package com.appnext.appnextsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Appnext {
    private final Context context;
    private String appId;
    private boolean ready;
    private AlertDialog bubble;
    private NoAdsInterface noAdsInterface;
    private OnAdLoadInterface adLoadInterface;
    private PopupClosedInterface popupClosedInterface;

    public Appnext(Context context) {
        this.context = context;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setNoAdsInterface(NoAdsInterface noAdsInterface) {
        this.noAdsInterface = noAdsInterface;
    }

    public void setAdLoadInterface(OnAdLoadInterface adLoadInterface) {
        this.adLoadInterface = adLoadInterface;
    }

    public void setPopupClosedCallback(PopupClosedInterface popupClosedInterface) {
        this.popupClosedInterface = popupClosedInterface;
    }

    /**
     * Nothing is fetched here, unlike the AppNext SDK, which requests an ad from its servers.
     * Readiness depends only on appId, and listeners fire only once the main looper runs.
     */
    public void cacheAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean loaded = !"".equals(appId);
                ready = loaded;
                if (loaded && adLoadInterface != null) adLoadInterface.adLoaded();
                if (!loaded && noAdsInterface != null) noAdsInterface.noAds();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showBubble() {
        ready = false;
        Log.i("AppNext", "bubble shown " + appId);
        bubble = new AlertDialog.Builder(context).setTitle("AppNext").setMessage("AppNext " + appId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideBubble();
                    }
                }).show();
    }

    public boolean isBubbleVisible() {
        return bubble != null;
    }

    public void hideBubble() {
        if (bubble == null) return;
        AlertDialog shown = bubble;
        bubble = null;
        shown.dismiss();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (popupClosedInterface != null) popupClosedInterface.popupClosed();
            }
        });
    }
}
