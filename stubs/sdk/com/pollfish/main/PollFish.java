/* Stand-in for the PollFish SDK, which no registry here serves: init is logged. */
package com.pollfish.main;

import android.app.Activity;
import android.util.Log;

import com.pollfish.constants.Position;

public class PollFish {
    public static void init(Activity activity, String apiKey, Position position, int padding) {
        Log.i("PollFish", "init " + apiKey + " " + position);
    }
}
