/*
 * Invisible host activity that asks JCTools.jcTools to show notifications on itself and finishes
 * when that returns false; active tracks whether one is open.
 */
package jc.tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class TransparentActivity extends FragmentActivity {
    static boolean active;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        if (!JCTools.jcTools.showApplicationNotifications(this, true)) finish();
    }

    @Override
    public void finish() {
        super.finish();
        active = false;
    }
}
