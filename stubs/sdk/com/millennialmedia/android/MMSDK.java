/* Stand-in for the Millennial Media SDK, which no registry here serves: initialisation is logged. */
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMSDK {
    public static void initialize(Context context) {
        Log.i("MMedia", "initialized");
    }

    public static int getDefaultAdId() {
        return 1897808289;
    }
}
