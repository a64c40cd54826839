/*
 * Shows an Appnext bubble ad from an otherwise empty activity: onCreate builds an Appnext object
 * and caches an ad, the load callback shows the bubble, and the activity finishes itself either
 * when no ad is available or when the popup is closed.
 */
package jc.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClosedInterface;

public class AdTransparentActivity extends FragmentActivity {

    Appnext appnext;
    AdsDefaultSettings adsDefaultSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("aaa","222222222222222");
        showAppNextFullScreenAd();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void showAppNextFullScreenAd() {
        // A new activity instance always has a null appnext here, so onCreate only builds and
        // caches; the showing branch runs only if this method is called again after an ad is
        // ready.
        if(appnext== null){
            creatAppnext();
        }
        else if (appnext.isReady()){
            Log.e("aaa","Show");
            appnext.showBubble();
        }
    }
    private void creatAppnext() {
        Log.e("aaa","333333333333333333");
        appnext = new Appnext(this);
        appnext.cacheAd();
        appnext.setNoAdsInterface(new NoAdsInterface() {
            @Override
            public void noAds() {
                Log.e("aaa","no Ads");
                // no bubble will show, so nothing else would close this activity
                finish();
            }
        });

        appnext.setAdLoadInterface(new OnAdLoadInterface() {
            @Override
            public void adLoaded() {
                Log.e("aaa","loaded");
                appnext.showBubble();
            }
        });
        appnext.setPopupClosedCallback(new PopupClosedInterface() {
            @Override
            public void popupClosed() {
                finish();
            }
        });

    }
}
