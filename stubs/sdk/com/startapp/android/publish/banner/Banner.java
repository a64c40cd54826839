/*
 * Stand-in for the StartApp banner, which no registry here serves. It loads when built, answering
 * on the main looper: it succeeds unless the app id given to StartAppSDK.init is empty.
 */
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

public class Banner extends TextView {
    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(StartAppSDK.getAppId())) {
                    listener.onFailedToReceiveAd(Banner.this);
                } else {
                    setText("StartApp " + StartAppSDK.getAppId());
                    Log.i("StartApp", "banner shown " + StartAppSDK.getAppId());
                    listener.onReceiveAd(Banner.this);
                }
            }
        });
    }
}
