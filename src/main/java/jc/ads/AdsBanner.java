/*
 * Hosts a banner strip that tries ad networks in turn until one loads. The constructor inflates
 * the layout, shows or hides the stop-ads link, initializes the StartApp and Millennial Media SDKs
 * when they are enabled, and starts a request. The numbered showBannerAd maps a try number to a
 * network code from a dash-separated priority list, and each network method either skips a
 * disabled network or requests an ad whose failure callback calls back with the next try number.
 * Settings are read from jcAds.sharedPreferences with the matching AdsDefaultSettings field as the
 * default, and the container holds one banner view at a time.
 */
package jc.ads;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import jc.tools.WebDialogFragment;

public class AdsBanner extends LinearLayout implements View.OnClickListener {
    /**
     * Number of slots in the priority list; it is the modulus that cycles try numbers through the
     * four network codes.
     */
    private int adNetorksNo = 4;
    private FragmentActivity mainActivity;
    private JCAds jcAds;
    /**
     * Try number of the current request, shared by all failure callbacks: each failure adds one to
     * it, so whichever network fails continues the chain from where it stopped.
     */
    private int bannerAdTryNo;
    private AdsDefaultSettings adsDefaultSettings;


    /**
     * Each network view is built on its first use and then reused, so its listener is attached
     * only once.
     */
    private AdView adMobBanner;

    private Banner startAppBanner;

    private com.facebook.ads.AdView facebookBanner;

    private MMAdView mMediaBanner;

    private LinearLayout llAds;

    public AdsBanner(FragmentActivity appMainActivity, JCAds appJCAds) {
        super(appMainActivity);
        mainActivity = appMainActivity;
        jcAds = appJCAds;
        // Registers this banner on the shared JCAds object before any request starts.
        jcAds.adsBanner = this;
        adsDefaultSettings = jcAds.adsDefaultSettings;

        LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.ads_banner, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        this.addView(v);

        TextView tvStopAds = (TextView) findViewById(R.id.tvStopAds);
        if (jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowStopAds), adsDefaultSettings.showStopAds)) {
            if (tvStopAds.getVisibility() == View.GONE)
                tvStopAds.setVisibility(View.VISIBLE);
            tvStopAds.setOnClickListener(this);
        } else {
            if (tvStopAds.getVisibility() == View.VISIBLE)
                tvStopAds.setVisibility(View.GONE);
        }

        llAds = (LinearLayout) findViewById(R.id.lLAds);

        // Network setup and the first request are skipped when the activity is already finishing;
        // the layout and stop-ads link are still set up.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            inIt();
            addBannerAd();
        }
    }

    private void inIt() {
        if (jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowStartAppAds), jcAds.adsDefaultSettings.showStartAppAds))
            StartAppSDK.init(mainActivity, jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppDeveloperId), jcAds.adsDefaultSettings.startAppDeveloperId), jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppAppID), jcAds.adsDefaultSettings.startAppAppID), false);


        if (jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMMediaAds), jcAds.adsDefaultSettings.showMMediaAds))
            MMSDK.initialize(jcAds.context);

    }

    @Override
    public void onClick(View v) {
        // The stop-ads page opens only when the connection check passes; jcAds.mainActivity is
        // pointed at this banner's activity before the dialog is built from jcAds.
        if (jcAds.checkInternetConnection(true, false, null, null)) {

            jcAds.mainActivity = mainActivity;
            new WebDialogFragment(
                    jcAds, jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spStopAdsLink), adsDefaultSettings.stopAdsLink),
                    "",
                    "",
                    "Stop Ads Web Shown", 1, 4, 0
            ).show(mainActivity.getSupportFragmentManager(), "WebMessageDialogFragment");
        }
    }

    public void updateSettings() {
        // When banners are disabled the container is hidden. When enabled, it is shown again, and
        // a new request starts only if the container is empty, e.g. after every network failed and
        // the views were removed.
        if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowBannerAds), adsDefaultSettings.showBannerAds))
            llAds.setVisibility(View.GONE);
        else {
            llAds.setVisibility(View.VISIBLE);
            if (llAds.getChildAt(0) == null)
                addBannerAd();
        }

        // Unlike the constructor, this attaches the click listener only when the link turns from
        // GONE to VISIBLE, so an already visible link keeps its earlier listener.
        TextView tvStopAds = (TextView) findViewById(R.id.tvStopAds);
        if (jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowStopAds), adsDefaultSettings.showStopAds)) {
            if (tvStopAds.getVisibility() == View.GONE) {
                tvStopAds.setVisibility(View.VISIBLE);
                tvStopAds.setOnClickListener(this);
            }
        } else
            tvStopAds.setVisibility(View.GONE);

    }

    private void addBannerAd() {
        // Neither skipped case retries on its own later; updateSettings starts a new request when
        // banners are enabled and the container is still empty.
        if (!jcAds.checkInternetConnection(false, false, null, null))
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Requested while no connection");
        else if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowBannerAds), adsDefaultSettings.showBannerAds))
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Full Screen Ad Requested- while ShowAds = false");
        else
            showBannerAd(1);
    }

    private void showBannerAd(int bannerTryNo) {
        bannerAdTryNo = bannerTryNo;
        // Tries run from 1 up to maxRetry inclusive, so a maxRetry above four visits networks
        // again; with zero or less the first call already gives up.
        int maxRetry = jcAds.sharedPreferences.getInt(mainActivity.getString(R.string.spBannerAdsMaxRetry), adsDefaultSettings.bannerAdsMaxRetry);

        if (bannerTryNo > maxRetry) {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "All Ad Networks fail");
            // Clearing the container marks the banner as empty, which lets updateSettings start a
            // fresh round later.
            llAds.removeAllViews();
        }
        else {

            // The priority setting must split into at least four codes, since slots 0 to 3 are
            // read by index.
            String[] adNetworkPriority = jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spBannerAdNetworkPriority), adsDefaultSettings.bannerAdNetworkPriority).split("-");

            // Try 1 picks slot 0, try 2 slot 1, try 3 slot 2 and try 4 slot 3 (remainder 0), then
            // try 5 wraps to slot 0. With "m-f-s-mm" and a maxRetry of 6 the order is AdMob,
            // Facebook, StartApp, Millennial Media, AdMob, Facebook, after which try 7 clears the
            // container.
            switch (bannerTryNo % adNetorksNo) {

                case 0:
                    showBannerAd(adNetworkPriority[3]);
                    break;

                case 1:
                    showBannerAd(adNetworkPriority[0]);
                    break;

                case 2:
                    showBannerAd(adNetworkPriority[1]);
                    break;

                case 3:
                    showBannerAd(adNetworkPriority[2]);
                    break;
            }
        }

    }


    private void showBannerAd(String adNetwork) {
        Log.e("aaa", "Banner- Network -" + adNetwork);
        // Codes are matched case-insensitively; a code matching none of the four starts no request
        // and no further try.
        if (adNetwork.equalsIgnoreCase("m")) addAdMobBanner();
        else if (adNetwork.equalsIgnoreCase("mm")) addMMediaBanner();
        else if (adNetwork.equalsIgnoreCase("s")) addStartAppBanner();
        else if (adNetwork.equalsIgnoreCase("f")) addFaceBookBanner();
    }

    private void addAdMobBanner() {
        // A disabled network moves straight to the next try within the same call, so several
        // disabled networks chain synchronously until one is enabled or maxRetry is passed.
        if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowAdmobAds), adsDefaultSettings.showAdmobAds)) {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- AdMob - show=false");
            showBannerAd(bannerAdTryNo + 1);
        } else {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Requested- AdMob");
            if (adMobBanner == null) {
                adMobBanner = new AdView(mainActivity);
                adMobBanner.setAdUnitId(jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spAdMobBannerAdId), adsDefaultSettings.adMobBannerAdUnitId));
                adMobBanner.setAdSize(AdSize.SMART_BANNER);

                adMobBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Shown- AdMob");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The next try starts before this failure is logged, and it may replace
                        // this view in the container.
                        showBannerAd(bannerAdTryNo + 1);
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- AdMob");
                        super.onAdFailedToLoad(i);
                    }
                });
            }

            // A fresh request is loaded on every try, even when the view is reused from an earlier
            // round.
            AdRequest adRequest = new AdRequest.Builder().build();

            adMobBanner.loadAd(adRequest);

            // Removing all views first keeps a single banner in the container and detaches the
            // reused view, so it can be added again.
            llAds.removeAllViews();
            llAds.addView(adMobBanner);
        }
    }

    private void addStartAppBanner() {
        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Requested- StartApp");
        if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowStartAppAds), adsDefaultSettings.showStartAppAds)) {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- StartApp - show=false");
            showBannerAd(bannerAdTryNo + 1);
        } else {
            if (startAppBanner == null) {
                // The SDK is initialized again, with true as the last argument, the first time a
                // StartApp banner is built.
                StartAppSDK.init(mainActivity, jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spStartAppDeveloperId), adsDefaultSettings.startAppDeveloperId), jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spStartAppAppID), adsDefaultSettings.startAppAppID), true);
                startAppBanner = new Banner(mainActivity, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Shown- StartApp");
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        showBannerAd(bannerAdTryNo + 1);
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- StartApp");
                    }

                    @Override
                    public void onClick(View view) {

                    }

                });
            }
            // The height of 80 is in pixels, since LayoutParams take raw pixel sizes.
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80);
            startAppBanner.setLayoutParams(bannerParameters);

            llAds.removeAllViews();
            llAds.addView(startAppBanner);
        }
    }

    private void addFaceBookBanner() {
        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Requested- FaceBook");
        if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowFacebookAds), adsDefaultSettings.showFacebookAds)) {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- Facebook - show=false");
            showBannerAd(bannerAdTryNo + 1);
        } else {
            if (facebookBanner == null) {
                // The placement id and the 50 dp height are fixed when the view is built, so a
                // changed Facebook id setting only reaches a new AdsBanner; the AdMob unit id
                // behaves the same way.
                facebookBanner = new com.facebook.ads.AdView(
                        mainActivity,
                        jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spFacebookBannerAdId), adsDefaultSettings.facebookBannerAdId),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- Facebook - error");
                        showBannerAd(bannerAdTryNo + 1);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Shown- FaceBook");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });

            }
            llAds.removeAllViews();
            llAds.addView(facebookBanner);
            // Here the view goes into the container before the load starts, while the AdMob view
            // is loaded first and added after.
            facebookBanner.loadAd();
        }
    }

    private void addMMediaBanner() {
        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Requested- MMedia");
        if (!jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowMMediaAds), adsDefaultSettings.showMMediaAds)) {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- MMedia - show=false");
            showBannerAd(bannerAdTryNo + 1);
        } else {
            if (mMediaBanner == null) {
                // The ad id comes from MMSDK.getDefaultAdId and the MMRequest is set once, so
                // every later getAd reuses the same request object.
                mMediaBanner = new MMAdView(jcAds.context);

                mMediaBanner.setApid(jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spMMediaBannerAdId), jcAds.adsDefaultSettings.mMediaBannerAdId));

                MMRequest request = new MMRequest();
                mMediaBanner.setMMRequest(request);
                mMediaBanner.setId(MMSDK.getDefaultAdId());

                mMediaBanner.setListener(new RequestListener() {
                    @Override
                    public void requestCompleted(MMAd mmAd) {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Shown- MMedia");
                    }

                    @Override
                    public void requestFailed(MMAd mmAd, MMException e) {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Banner Ad", "Ad Failed- MMedia- error");
                        showBannerAd(bannerAdTryNo + 1);
                    }

                    @Override
                    public void onSingleTap(MMAd mmAd) {

                    }

                    @Override
                    public void MMAdOverlayLaunched(MMAd mmAd) {

                    }

                    @Override
                    public void MMAdRequestIsCaching(MMAd mmAd) {

                    }

                    @Override
                    public void MMAdOverlayClosed(MMAd mmAd) {

                    }
                });
            }

            llAds.removeAllViews();
            llAds.addView(mMediaBanner);
            mMediaBanner.getAd();
        }
    }

    /**
     * Releases the AdMob and Facebook views when they exist; the StartApp and Millennial Media
     * views are not destroyed here.
     */
    void destroy() {
        if (adMobBanner != null) adMobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
    }

}
