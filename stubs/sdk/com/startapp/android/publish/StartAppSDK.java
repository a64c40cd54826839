/* Stand-in for the StartApp SDK, which no registry here serves: init logs and keeps the app id that its ads load by. */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    static String appId;

    public static String getAppId() {
        return appId;
    }

    public static void init(Context context, String developerId, String applicationId, boolean returnAds) {
        appId = applicationId;
        Log.i("StartApp", "init " + developerId + " " + applicationId);
    }
}
