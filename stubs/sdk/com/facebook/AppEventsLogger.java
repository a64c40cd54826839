/* Stand-in for the Facebook SDK's app events, which no registry here serves: activation is logged. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("Facebook", "app activated " + applicationId);
    }
}
