/*
 * Picks and shows full-screen interstitial ads from several ad SDKs, gated by stored preferences
 * for use count, per-type switches and per-type frequencies. The public showFullScreenAd(int,
 * boolean) runs those gates, raises a persisted per-type counter and passes a starting slot to the
 * private retry method. That method maps the slot onto a dash-separated network priority list and
 * dispatches by network letter. Each network method either shows a ready ad, or sets its
 * showXWhenReady flag and loads, so the SDK callback later shows the ad or advances
 * fullScreenAdTryNo by one. Ad closes and chain exhaustion end in onAdFinish, which for the
 * end-app type finishes the activity.
 */
package jc.ads;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * Holds one ad object per network and reuses it across requests. AdMob, StartApp and MMedia
 * objects are created lazily and kept; Facebook and Appnext are rebuilt by prepareFullScreenAds on
 * each call.
 */
public class FullScreenAd
{

    /**
     * Shared helper that supplies the context, preferences, editor, default settings, analytics
     * and connection check; every preference read here falls back to a value in its
     * adsDefaultSettings.
     */
    private JCAds jcAds;

    /**
     * Activity handed to the SDKs that need one; Appnext, MobileCore and Facebook are only shown
     * while it is non-null and not finishing, and finishMainActivity ends it.
     */
    private FragmentActivity mainActivity;
    /**
     * AD_TYPE values 0 to 4 also index the dash-separated count and frequency strings, so their
     * order must match the five fields of those strings.
     */
    public final int AD_TYPE_OUT_APP = 0;
    public final int AD_TYPE_START_APP = 1;
    public final int AD_TYPE_IN_APP_NAVIGATION = 2;
    public final int AD_TYPE_IN_APP_FUNCTIONAL = 3;
    public final int AD_TYPE_END_APP = 4;
    /**
     * Return codes of showFullScreenAd(int, boolean). They reuse the numbers of the AD_TYPE
     * constants, so callers must compare results against these and not against the types.
     */
    public final int AD_NOT_SHOWN_APPNEXT_AD_CLOSED = 0;
    public final int AD_NOT_SHOWN_FOR_AD_FREQUENCY = 1;
    public final int AD_NOT_SHOWN_NO_INTERNET = 2;
    public final int AD_NOT_SHOWN_CLOSING = 3;
    public final int AD_SHOWN = 4;
    public final int AD_NOT_SHOWN_SPLASH_SHOWN =5;
    public final int AD_NOT_SHOWN_TYPE_DISABLED = 6;
    public final int AD_NOT_SHOWN_FREE_LIMIT = 7;
    public final int AD_NOT_SHOWN_MAX_REACHED = 8;
    /**
     * Per-network ad objects, null until first created; later requests reuse them instead of
     * building new ones.
     */
    private InterstitialAd adMobFullScreenAd;
    private StartAppAd startAppAd;
    private Appnext appnext;
    private com.facebook.ads.InterstitialAd facebookFullScreenAd;
    private MMInterstitial mMediaFullScreenAd;
    /**
     * Built once in createAdMob and reused for every AdMob load.
     */
    private AdRequest adMobAdRequest;
    /**
     * Divisor that turns a try number into a priority slot; equals the number of cases in
     * showFullScreenAd(int, int), so tries 1 to 7 read priority entries 0 to 6.
     */
    private int networksCount = 7;
    /**
     * Taken from jcAds at construction and released together with the Facebook ad in destroy.
     */
    AdsBanner adsBanner;
    /**
     * Read from preferences by each request that passes the frequency check; the private retry
     * method relies on both, so it only runs meaningfully after the public showFullScreenAd has
     * set them.
     */
    private int adsLoadBalanceFactor;
    private int maxRetry;
    /**
     * When a flag is true, that network's pending load belongs to the current request, so its load
     * callback shows the ad and its failure callback moves the chain on; when false, the callbacks
     * only log a cache result.
     */
    private boolean showFacebookWhenReady;
    private boolean showAppnextWhenReady;
    /**
     * When true, AdMob, Appnext, Facebook and MMedia reload after a close and StartApp reloads
     * right after a show; onAdFinish switches it off for out-app and end-app requests.
     */
    private boolean cacheAds;
    /**
     * When true, a network with no created or ready ad is skipped instead of loaded; end-app
     * requests force it on.
     */
    private boolean onlyIfCached;
    private boolean showAdMobWhenReady;
    private boolean showStartAppWhenReady;
    private boolean showMMediaWhenReady;

    /**
     * Type of the latest request. The SDK listeners read this field when they fire, not the type
     * that was current when their load started.
     */
    private int adType;
    /**
     * Current slot in the retry chain; every failure path, including the async SDK callbacks,
     * calls the retry method with this value plus one as read at that moment.
     */
    private int fullScreenAdTryNo;
    /**
     * Set by an end-app request and cleared in finishMainActivity; while it is set, a new request
     * ends the wait instead of showing an ad.
     */
    boolean waitingAdToFinish;
    /**
     * Set when inIt shows the StartApp splash, so the next start-app request is refused once
     * instead of putting a second full-screen ad on top.
     */
    private boolean splashShown;


/*************************************************************************************************************************
 * On creat
 ************************************************************************************************************************/

    public FullScreenAd(FragmentActivity appMainActivity, JCAds appJCAds, boolean prepareAds, boolean cacheAds)
    {
        mainActivity = appMainActivity;
        jcAds = appJCAds;
        adsBanner = jcAds.adsBanner;
        // SDKs are set up in inIt before prepareFullScreenAds loads any ad from them.
        inIt();
        this.cacheAds = cacheAds;
        if (prepareAds)
        {
            prepareFullScreenAds();
        }
    }

    public void inIt()
    {

        // SDKs are set up only when the stored use count is above the free limit; with a limit of
        // 3, the fourth counted use is the first to set them up. Each SDK also has its own
        // preference switch.
        int useCount = jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spUseCount), 0);
        if (useCount > jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spStartFreeLimit), jcAds.adsDefaultSettings.showAdsMinimumUseCount))
        {

            if(mainActivity!= null && !mainActivity.isFinishing())
                if (jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMobileCoreAds), jcAds.adsDefaultSettings.showMobileCoreAds))
                        MobileCore.init(mainActivity, jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spMobileCoreDeveloperHashcode), jcAds.adsDefaultSettings.mobileCoreDeveloperHashcode), MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
            if(mainActivity!= null && !mainActivity.isFinishing())
                if (jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowPollFishAds),jcAds.adsDefaultSettings.showPollFishAds)) {
                    // PollFish sits at middle right by default and moves to middle left when the
                    // textDirection resource reads "5".
                    Position pollFishPosition = Position.MIDDLE_RIGHT;
                    if (mainActivity.getString(R.string.textDirection).equals("5"))
                        pollFishPosition = Position.MIDDLE_LEFT;
                        PollFish.init(mainActivity, jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spPollFishApiKey),jcAds.adsDefaultSettings.pollFishApiKey), pollFishPosition, 5);
                }


                if (jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowStartAppAds), jcAds.adsDefaultSettings.showStartAppAds))
                {
                    // With a live activity, StartApp is set up on the activity and may show its
                    // splash and slider; otherwise it is set up on the plain context with the last
                    // argument true and shows neither.
                    if(mainActivity!= null && !mainActivity.isFinishing())
                    {
                        StartAppSDK.init(mainActivity, jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppDeveloperId), jcAds.adsDefaultSettings.startAppDeveloperId), jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppAppID), jcAds.adsDefaultSettings.startAppAppID), false);

                        if (jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowStartAppSplash), jcAds.adsDefaultSettings.showStartAppSplash))
                        {
                            StartAppAd.showSplash(mainActivity, null);
                            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "StartApp Splash Shown");
                            // Recording the splash makes the next start-app request return
                            // AD_NOT_SHOWN_SPLASH_SHOWN without touching the counters.
                            splashShown = true;
                        }

                        if (jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowStartAppSlider), jcAds.adsDefaultSettings.showStartAppSlider))
                        {
                            StartAppAd.showSlider(mainActivity);
                        }
                    }
                    else
                    {
                        StartAppSDK.init(jcAds.context, jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppDeveloperId), jcAds.adsDefaultSettings.startAppDeveloperId), jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartAppAppID), jcAds.adsDefaultSettings.startAppAppID), true);
                    }

                }

                if (jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMMediaAds), jcAds.adsDefaultSettings.showMMediaAds))
                {
                    MMSDK.initialize(jcAds.context);
                }




        }
    }

  /*************************************************************************************************************************
         * Prepare ADS
         ************************************************************************************************************************/

    public void prepareFullScreenAds()
    {
        // Preloads ads without showing them for the networks whose letters appear in the stored
        // list: f Facebook, n Appnext, m AdMob, s StartApp, mm MMedia. The value "no" disables
        // preloading, and no connection skips it. Unless a request is already waiting on a
        // network, its load callback only logs a cache result.
        if (jcAds.checkInternetConnection(false, false, "", null))
        {
            String adNetworksToBePrepered = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spAdNetworksToBePrepered), jcAds.adsDefaultSettings.adNetworksToBePrepered);
            if (!adNetworksToBePrepered.equalsIgnoreCase("no"))
            {

                if(mainActivity!= null && !mainActivity.isFinishing())
                {
                    // Facebook and Appnext are created anew on every call, replacing any earlier
                    // object and its listeners, and both need a live activity.
                    if (adNetworksToBePrepered.contains("f") && jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowFacebookAds), jcAds.adsDefaultSettings.showFacebookAds))
                    {
                        creatFacebook();
                        facebookFullScreenAd.loadAd();
                    }
                    if (adNetworksToBePrepered.contains("n") && jcAds.sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowAppNextAds), jcAds.adsDefaultSettings.showAppNextAds))
                    {
                        creatAppnext();
                        appnext.cacheAd();
                    }
                }

                if (adNetworksToBePrepered.contains("m") && jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowAdmobAds), jcAds.adsDefaultSettings.showAdmobAds))
                {
                    // AdMob, StartApp and MMedia objects are created only when missing and are
                    // reused on later calls.
                    if (adMobFullScreenAd == null)
                    {
                        createAdMob();
                    }
                    adMobFullScreenAd.loadAd(adMobAdRequest);
                }

                if (adNetworksToBePrepered.contains("s") && jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowStartAppAds), jcAds.adsDefaultSettings.showStartAppAds))
                {
                    if (startAppAd == null)
                    {
                        createStartApp();
                    }
                    loadStartApp();
                }

                if (adNetworksToBePrepered.contains("mm") && jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMMediaAds), jcAds.adsDefaultSettings.showMMediaAds))
                {
                    if (mMediaFullScreenAd == null)
                    {
                        creatMMedia();
                    }
                    mMediaFullScreenAd.fetch();
                }
            }
        }
    }

/************************************************************************************************************************
 * Close Appnext
 ***********************************************************************************************************************/

   private boolean closeAppNext()
    {
        // Returns true only when an Appnext bubble was visible. The bubble counts as closed even
        // if hiding it threw, and the caller then drops the whole request.
        boolean appnextClosed = false;
        if (appnext != null && appnext.isBubbleVisible())
        {

            try
            {
                appnext.hideBubble();
            }
            catch (Exception err)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - Appnext - Excetion - " + err.toString());

            }

            appnextClosed = true;

        }
        return appnextClosed;
    }

/*************************************************************************************************************************
 * Showing Full Screen Ads Order
 ************************************************************************************************************************/


    public int showFullScreenAd(int adType, boolean onlyIfCashed)
    {

        // Returns one of the AD_ codes. AD_SHOWN means only that the network chain was started,
        // because ads load and show asynchronously and may still all fail. The gates run in this
        // order: Appnext bubble, pending end-app wait, splash, connection, per-type switch, free
        // limit, frequency.
        int adShown = AD_NOT_SHOWN_CLOSING;
        if (!closeAppNext())
        {

            // adType is assigned before the wait check, so the onAdFinish below acts on the new
            // request's type; a second end-app request during the wait therefore finishes the
            // activity at once.
            this.adType = adType;
            if (adType == AD_TYPE_END_APP)
            {
                // End-app requests ignore the caller's flag and only use ads that already exist;
                // StartApp skips them entirely.
                onlyIfCached = true;
            }
            else
            {
                onlyIfCached = onlyIfCashed;
            }

            if (waitingAdToFinish)
            {
                onAdFinish();
                adShown = AD_NOT_SHOWN_CLOSING;
            }
            else
            {

                if (this.adType == AD_TYPE_END_APP)
                {
                    // The activity stays open until onAdFinish runs: at once on a refusal below,
                    // or later when the shown ad closes or every slot has failed.
                    waitingAdToFinish = true;
                }

                if (this.adType == AD_TYPE_START_APP && splashShown)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Full Screen Ad Requested- while Splash Shown");
                    splashShown = false;
                    adShown = AD_NOT_SHOWN_SPLASH_SHOWN;
                }
                else if (!jcAds.checkInternetConnection(false, false, null, null))
                {
                    // An offline request is refused before the counters change, so it does not
                    // advance the frequency count.
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested while no connection- type - " + adType);
                    onAdFinish();
                    adShown = AD_NOT_SHOWN_NO_INTERNET;
                }
                else
                {
                    // Out-app is the default lookup; the switch swaps in the preference key and
                    // default for the other four types.
                    String adBooleanName = jcAds.context.getString(R.string.spShowOutAppFullScreenAds);
                    boolean adBooleandDefault = jcAds.adsDefaultSettings.showOutAppFullScreenAds;
                    switch (adType)
                    {
                        case AD_TYPE_START_APP:
                            adBooleanName = jcAds.context.getString(R.string.spShowStartFullScreenAds);
                            adBooleandDefault = jcAds.adsDefaultSettings.showStartFullScreenAds;
                            break;
                        case AD_TYPE_IN_APP_NAVIGATION:
                            adBooleanName = jcAds.context.getString(R.string.spShowInAppNavigationFullScreenAds);
                            adBooleandDefault = jcAds.adsDefaultSettings.showInAppNavigationFullScreenAds;
                            break;
                        case AD_TYPE_IN_APP_FUNCTIONAL:
                            adBooleanName = jcAds.context.getString(R.string.spShowInAppFunctionalFullScreenAds);
                            adBooleandDefault = jcAds.adsDefaultSettings.showInAppFunctionalFullScreenAds;
                            break;
                        case AD_TYPE_END_APP:
                            adBooleanName = jcAds.context.getString(R.string.spShowEndFullScreenAds);
                            adBooleandDefault = jcAds.adsDefaultSettings.showEndFullScreenAds;
                            break;
                    }


                    // A false switch for the request's type refuses it and ends it through
                    // onAdFinish, which for end-app finishes the activity.
                    if (!jcAds.sharedPreferences.getBoolean(adBooleanName, adBooleandDefault))
                    {

                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Full Screen Ad Requested- while ShowAds = false - type - " + this.adType);
                        onAdFinish();
                        adShown = AD_NOT_SHOWN_TYPE_DISABLED;
                    }
                    else
                    {
                        int useCount = jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spUseCount), 0);
                        // Requests are refused while the stored use count is at or below the free
                        // limit, as inIt sets the SDKs up only above it.
                        if (useCount <= jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spStartFreeLimit), jcAds.adsDefaultSettings.showAdsMinimumUseCount))
                        {
                            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested while in free limit - type - " + this.adType);
                            onAdFinish();
                            adShown = AD_NOT_SHOWN_FREE_LIMIT;
                        }
                        else
                        {

                        /*
                        GET ad Count
                         */

                            String adCountsS = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spAdCounts), "0-0-0-0-0");
                            // Counts are stored as five dash-separated numbers indexed by adType;
                            // for example, "0-2-0-5-0" gives 5 for in-app functional (type 3). A
                            // missing value starts every type at zero.
                            String[] adCountsString = adCountsS.split("-");
                            int adCount = Integer.parseInt(adCountsString[this.adType]);


                            String adFrequencyS = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spAdFrequencies), jcAds.adsDefaultSettings.adFrequencies);
                            String[] adFrequenciesString = adFrequencyS.split("-");
                            // Frequencies use the same five-field layout, falling back to the
                            // default string when the preference is missing.
                            int adFrequency = Integer.parseInt(adFrequenciesString[this.adType]);




                        /*
                        increase Ad Count
                         */
                            adCount++;
                            adCountsString[this.adType] = adCount + "";
                            // The raised count is committed before the frequency check, so
                            // requests skipped for frequency still advance it.
                            jcAds.editor.putString(jcAds.context.getString(R.string.spAdCounts), adCountsString[0] + "-" + adCountsString[1] + "-" + adCountsString[2] + "-" + adCountsString[3] + "-" + adCountsString[4]).commit();

                            // Only every adFrequency-th request shows an ad. With a frequency of
                            // 3, counts 1 and 2 are skipped and count 3 shows; a frequency of 1
                            // shows every time.
                            if (adFrequency != 1 && ((adCount % adFrequency) != 0))
                            {
                                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Not Shown for Ad Frequency - type - " + this.adType);
                                onAdFinish();
                                adShown = AD_NOT_SHOWN_FOR_AD_FREQUENCY;
                            }
                            else
                            {

                                adsLoadBalanceFactor = jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spAdsLoadBalanceFactor), jcAds.adsDefaultSettings.adsLoadBalanceFactor);
                                maxRetry = jcAds.sharedPreferences.getInt(jcAds.context.getString(R.string.spFullScreenAdsMaxRetry), jcAds.adsDefaultSettings.fullScreenAdsMaxRetry);
                                // The starting slot rotates with the count to spread first picks
                                // across networks. With a factor of 3 and a count of 5, 5 % 3 + 1
                                // = 3, so the chain starts at slot 3, which reads priority entry
                                // 2.
                                int startAdNetworkNo = (adCount % adsLoadBalanceFactor) + 1;

                                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Full Screen Ad Requested - type - " + this.adType);
                                showFullScreenAd(startAdNetworkNo, this.adType);
                                adShown=AD_SHOWN;
                            }

                        }
                    }

                }

            }


        }
        else
        {
            adShown = AD_NOT_SHOWN_APPNEXT_AD_CLOSED;
        }

        return adShown;
    }

/*************************************************************************************************************************
 *  Ad Networks Order
 ************************************************************************************************************************/

    private void showFullScreenAd(int retryNo, int adType)
    {
        // The chain stops once retryNo passes factor + maxRetry - 1. With a factor of 3 and
        // maxRetry 2, slots run up to 4, so a chain starting at slot 3 tries slots 3 and 4, while
        // one starting at slot 1 tries four networks.
        if (retryNo > ((adsLoadBalanceFactor + maxRetry) - 1))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "All Ad Networks fail - type - " + this.adType);
            onAdFinish();
        }
        else
        {
            // Storing the slot here lets every later failure path, synchronous or from an SDK
            // callback, continue from it.
            fullScreenAdTryNo = retryNo;
            String[] networkPriority ;
            // Each ad type has its own dash-separated list of network letters, and out-app is the
            // default lookup.
            String networkPriorityIn = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spOutAppFullScreenAdNetworkPriority), jcAds.adsDefaultSettings.outAppFullScreenAdNetworkPriority);
            networkPriority= networkPriorityIn.split("-");

            switch (adType)
            {
                case AD_TYPE_START_APP:
                    networkPriorityIn = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spStartFullScreenAdNetworkPriority), jcAds.adsDefaultSettings.startFullScreenAdNetworkPriority);
                    networkPriority= networkPriorityIn.split("-");
                    break;
                case AD_TYPE_IN_APP_NAVIGATION:
                    networkPriorityIn = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spInAppNavigationlFullScreenAdNetworkPriority), jcAds.adsDefaultSettings.inAppNavigationFullScreenAdNetworkPriority);
                    networkPriority= networkPriorityIn.split("-");
                    break;
                case AD_TYPE_IN_APP_FUNCTIONAL:
                    networkPriorityIn = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spInAppFunctionalFullScreenAdNetworkPriority), jcAds.adsDefaultSettings.inAppFunctionalFullScreenAdNetworkPriority);
                    networkPriority= networkPriorityIn.split("-");
                    break;
                case AD_TYPE_END_APP:
                    networkPriorityIn = jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spEndFullScreenAdNetworkPriority), jcAds.adsDefaultSettings.endFullScreenAdNetworkPriority);
                    networkPriority= networkPriorityIn.split("-");
                    break;
            }


            // the try number picks the network from the priority list
            switch (fullScreenAdTryNo % networksCount)
            {
                // Slot 7 wraps to case 0 and reads the last entry, index 6; slot 8 wraps to 1 and
                // reads index 0 again, so longer chains cycle through the list.
                case 0:
                    showFullScreenAd(networkPriority[6], adType);
                    break;
                case 1:
                    showFullScreenAd(networkPriority[0], adType);
                    break;
                case 2:
                    showFullScreenAd(networkPriority[1], adType);
                    break;
                case 3:
                    showFullScreenAd(networkPriority[2], adType);
                    break;
                case 4:
                    showFullScreenAd(networkPriority[3], adType);
                    break;
                case 5:
                    showFullScreenAd(networkPriority[4], adType);
                    break;
                case 6:
                    showFullScreenAd(networkPriority[5], adType);
                    break;
            }

        }
    }

    private void showFullScreenAd(String networkName,int adType)
    {
        Log.e("aaa","fullsecreen request- Network = "+networkName+"- Type= "+adType);
        // AdMob, StartApp and MMedia are tried without needing the activity. Appnext, MobileCore
        // and Facebook need a live one, and when it is missing or finishing the chain skips to the
        // next slot. Exact matching keeps "mm" apart from "m".
        if (networkName.equalsIgnoreCase("m"))
        {
            showAdmobFullScreenAd(adType);
        }
        else if (networkName.equalsIgnoreCase("s"))
        {
            showStartAppFullScreenAd(adType);
        }
        else if (networkName.equalsIgnoreCase("mm"))
        {
          showMMediaFullScreenAd(adType);
        }
        else if(mainActivity!= null && !mainActivity.isFinishing())
        {
            if (networkName.equalsIgnoreCase("n"))
            {
                showAppNextFullScreenAd(adType);
            }
            else if (networkName.equalsIgnoreCase("c"))
            {
                showMobileCoreFullScreenAd(adType);
            }
            else if (networkName.equalsIgnoreCase("f"))
            {
                showFaceBookFullScreenAd(adType);
            }
        }
        else
        {
            showFullScreenAd(fullScreenAdTryNo+1, adType);
        }

    }

    //Admob
    private void showAdmobFullScreenAd(int adType)
    {
        // A disabled AdMob switch skips to the next slot. Here onlyIfCached only blocks creating
        // the ad, so an existing but unloaded ad is still loaded and awaited, unlike StartApp,
        // Appnext, Facebook and MMedia.
        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - Admob - type - " + this.adType);
        if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowAdmobAds), jcAds.adsDefaultSettings.showAdmobAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - Admob - While show = false - type - " + this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            if (adMobFullScreenAd == null && !onlyIfCached)
            {
                createAdMob();
            }
            if (adMobFullScreenAd == null)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - While OnlyIFCached = true- type = " + this.adType);
                showFullScreenAd(fullScreenAdTryNo + 1, this.adType);
            }
            else if (adMobFullScreenAd.isLoaded())
            {
                adMobFullScreenAd.show();
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - AdMob - type = " + this.adType);
            }
            else
            {
                // The pending flag makes onAdLoaded show the ad, or onAdFailedToLoad advance the
                // chain, for this request instead of treating the load as caching.
                showAdMobWhenReady = true;
                adMobFullScreenAd.loadAd(adMobAdRequest);
            }
        }
    }

    private void createAdMob()
    {
        // Built on the plain context with the unit id from preferences. The listener reads the
        // fields adType and fullScreenAdTryNo when it fires.
        adMobFullScreenAd = new InterstitialAd(jcAds.context);
        adMobFullScreenAd.setAdUnitId(jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spAdMobFullScreenAdId), jcAds.adsDefaultSettings.adMobFullScreenAdUnitId));
        adMobAdRequest = new AdRequest.Builder().build();
        adMobFullScreenAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // isLoaded is checked again in the callback; when it is false, only a load error
                // is logged and the chain is not advanced.
                if (adMobFullScreenAd.isLoaded())
                {
                    if (showAdMobWhenReady)
                    {
                        try
                        {
                            adMobFullScreenAd.show();
                            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - AdMob - type = " + adType);
                        }
                        catch (Exception err)
                        {
                            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "AdMob Show Exception - " + err.getMessage());
                            if (showAdMobWhenReady)
                            {
                                // A show that throws moves the chain to the next slot; the flag is
                                // cleared afterwards in both cases.
                                showFullScreenAd(fullScreenAdTryNo + 1, adType);
                            }

                        }
                        showAdMobWhenReady = false;

                    }
                    else
                    {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cached - Admob");
                    }

                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - Admob Load Error");

                }
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // onAdFinish runs before the cache check, so for out-app and end-app requests it
                // has already switched cacheAds off and no reload follows; for end-app it also
                // finishes the activity.
                onAdFinish();
                if (cacheAds)
                {
                    showAdMobWhenReady = false;
                    adMobFullScreenAd.loadAd(adMobAdRequest);
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Only a failure during a pending show advances the chain; a failed cache load is
                // logged and dropped.
                if (showAdMobWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - Admob - type = " + adType);
                    showAdMobWhenReady = false;
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);
                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cach Failed - Admob");
                }

            }
        });
    }

    //StartApp
    private void showStartAppFullScreenAd(int adType)
    {
        // StartApp is never used for end-app requests, which pass straight to the next slot.
        if (adType == AD_TYPE_END_APP)
        {
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowStartAppAds), jcAds.adsDefaultSettings.showStartAppAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - StartApp - While show = false - type - " + this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - StartApp - type - " + this.adType);
            if (startAppAd == null && !onlyIfCached)
            {
                createStartApp();
            }
            if (startAppAd == null)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - startApp  type - " + this.adType);
                showFullScreenAd(fullScreenAdTryNo + 1, adType);
            }
            else
            {

                // A ready ad is shown at once, and with caching on a fresh load starts right away
                // so a later request can show without waiting.
                if (startAppAd.isReady())
                {
                    startAppAd.showAd();
                    if (cacheAds)
                    {
                       loadStartApp();
                    }
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - StartApp - type = " + this.adType);
                }
                else if (onlyIfCached)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - startApp  type - " + this.adType);
                    showStartAppWhenReady=false;
                    showFullScreenAd(fullScreenAdTryNo + 1, this.adType);
                }
                else
                {
                    showStartAppWhenReady = true;
                    loadStartApp();
                }
            }
        }

    }


    private void createStartApp()
    {
        startAppAd = new StartAppAd(jcAds.context);
    }

    private void loadStartApp()
    {
        // Each call attaches a new listener to its load; whether to show or advance is decided
        // from showStartAppWhenReady when the result arrives, not when the load began.
        startAppAd.loadAd(new AdEventListener()
        {
            @Override
            public void onReceiveAd(Ad ad)
            {
                if (showStartAppWhenReady)
                {
                    startAppAd.showAd();
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - StartApp - type = " + adType);
                    // Cleared after every show, so a later cache load only caches.
                    showStartAppWhenReady = false;
                    if (cacheAds)
                    {
                        startAppAd.loadAd();
                    }
                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cached - StartApp");
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad)
            {
                if (showStartAppWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed- StartApp - type = " + adType);
                    showStartAppWhenReady = false;
                    // The flag is cleared before moving on, so the next slot starts with no
                    // pending StartApp show.
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);
                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cach Failed- StartApp");
                }
            }
        });
    }

    //Appnext
    private void showAppNextFullScreenAd(int adType)
    {
        // A disabled Appnext switch skips to the next slot; a bubble shown here is what
        // closeAppNext detects on the next request.
        if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowAppNextAds), jcAds.adsDefaultSettings.showAppNextAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - AppNext - While show = false - " +  this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - AppNext - type - " +  this.adType);
            // Appnext is created here only when onlyIfCached is off; otherwise only an object
            // built by prepareFullScreenAds can serve the request.
            if (appnext == null && !onlyIfCached)
            {
                creatAppnext();
            }
            if (appnext == null)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - Appnext -Type = " + this.adType);
                showAppnextWhenReady=false;
                showFullScreenAd(fullScreenAdTryNo + 1, this.adType);

            }
            else if (appnext.isReady())
            {

                try
                {
                    appnext.showBubble();
                    showAppnextWhenReady = false;
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown- AppNext - type = " + this.adType);
                }
                catch (Exception err)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - Appnext - Excetion ");
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);
                }

            }
            else if (onlyIfCached)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - Appnext -Type = " + this.adType);
                showAppnextWhenReady=false;
                showFullScreenAd(fullScreenAdTryNo +1, this.adType);
            }
            else
            {
                // Caching with the flag set makes adLoaded show the bubble, or noAds advance the
                // chain.
                showAppnextWhenReady = true;
                appnext.cacheAd();
            }
        }
    }

    private void creatAppnext()
    {
        // Built on the activity with the placement id from preferences; the three callbacks below
        // share showAppnextWhenReady with showAppNextFullScreenAd.
        appnext = new Appnext(mainActivity);
        appnext.setAppID(jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spAppNextPlacementID), jcAds.adsDefaultSettings.appNextPlacementID));
        appnext.setNoAdsInterface(new NoAdsInterface()
        {
            @Override
            public void noAds()
            {
                if (showAppnextWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed- AppNext - type = " + adType);
                    // Cleared before the chain moves on, so a later try's pending show stays.
                    showAppnextWhenReady = false;
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);

                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cach Failed - AppNext");
                }
            }
        });

        appnext.setAdLoadInterface(new OnAdLoadInterface()
        {
            @Override
            public void adLoaded()
            {
                if (showAppnextWhenReady)
                {
                    // The flag is cleared before showing, so a throw that moves the chain on
                    // leaves no stale pending show for Appnext.
                    showAppnextWhenReady = false;
                    try
                    {
                        appnext.showBubble();
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown- AppNext - type = " + adType);
                    }
                    catch (Exception err)
                    {
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - Appnext - Excetion - " + err.toString());
                        showFullScreenAd(fullScreenAdTryNo + 1, adType);
                    }

                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cached - AppNext");
                }
            }
        });

        appnext.setPopupClosedCallback(new PopupClosedInterface()
        {
            @Override
            public void popupClosed()
            {
                // A closed popup ends the request through onAdFinish, then recaches only if
                // cacheAds is still on after it.
                onAdFinish();
                if (cacheAds)
                {
                    appnext.cacheAd();
                }
            }
        });

    }

    //MobileCore
    private void showMobileCoreFullScreenAd(int adType)
    {
        // MobileCore has no ad object or pending load here: it shows only an interstitial that is
        // already ready, and otherwise the chain moves on at once.
        if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMobileCoreAds), jcAds.adsDefaultSettings.showMobileCoreAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - MobileCore - While show = false - type - " + this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - MobileCore - type - " + this.adType);
            if (MobileCore.isInterstitialReady())
            {
                MobileCore.showInterstitial(mainActivity, new CallbackResponse()
                {
                    @Override
                    public void onConfirmation(TYPE type)
                    {
                        // onConfirmation ends the request through onAdFinish whatever TYPE it
                        // receives.
                        jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown- MobileCore - type = " + FullScreenAd.this.adType);
                        onAdFinish();
                    }
                });

            }
            else
            {

                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Fialed - MobileCore - type = " + this.adType);

                showFullScreenAd(fullScreenAdTryNo + 1, adType);

            }
        }
    }

    //FaceBook
    private void showFaceBookFullScreenAd(int adType)
    {
        // Skips when disabled, or when there is no ad under onlyIfCached; shows a loaded ad;
        // otherwise loads and waits with showFacebookWhenReady set.
        if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowFacebookAds), jcAds.adsDefaultSettings.showFacebookAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - FaceBook - While show = false - type - " + this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - FaceBook - type - " + this.adType);
            if (facebookFullScreenAd == null && !onlyIfCached)
            {
                creatFacebook();
            }
            if (facebookFullScreenAd == null)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because- Facebook = null -Type = " + this.adType);
                showFacebookWhenReady=false;
                showFullScreenAd(fullScreenAdTryNo + 1, this.adType);
            }

            else if (facebookFullScreenAd.isAdLoaded())
            {
                facebookFullScreenAd.show();
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - FaceBook - type =" + this.adType);
            }
            else if (onlyIfCached)
            {
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - Facebook -Type = " + this.adType);
                    showFullScreenAd(fullScreenAdTryNo +1, this.adType);
                }
            }
            else
                {
                    showFacebookWhenReady = true;
                    facebookFullScreenAd.loadAd();
            }
            }


        }


    private void creatFacebook()
    {
        // Built on the activity with the placement id from preferences. Dismissal ends the request
        // and reloads when cacheAds is still on.
        facebookFullScreenAd = new com.facebook.ads.InterstitialAd(mainActivity, jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spFacebookFullScreenAdId), jcAds.adsDefaultSettings.facebookFullScreenAdId));
        facebookFullScreenAd.setAdListener(new InterstitialAdListener()
        {

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError)
            {
                // Only an error during a pending show advances the chain; cache errors are logged.
                if (showFacebookWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - FaceBook - type = " + adType);
                    showFacebookWhenReady = false;
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);

                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cach Failed - FaceBook");
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad)
            {
                if (showFacebookWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - FaceBook - type =" + adType);
                    facebookFullScreenAd.show();
                    showFacebookWhenReady = false;
                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cached - FaceBook");
                }
            }

            // Click and display events are ignored; the request ends only when the interstitial is
            // dismissed.
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad)
            {

                onAdFinish();
                if (cacheAds)
                {
                    facebookFullScreenAd.loadAd();
                }

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad)
            {

            }
        });
    }

    //MMedia
    private void showMMediaFullScreenAd(int adType)
    {
        if (!jcAds.sharedPreferences.getBoolean(jcAds.context.getString(R.string.spShowMMediaAds), jcAds.adsDefaultSettings.showMMediaAds))
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - MMedia - While show = false - type - " + this.adType);
            showFullScreenAd(fullScreenAdTryNo + 1, adType);
        }
        else
        {
            jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Requested - MMedia - type - " + this.adType);
            if (mMediaFullScreenAd == null && !onlyIfCached)
            {
                creatMMedia();
            }
            if (mMediaFullScreenAd == null)
            {
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because- MMedia = null -Type = " + this.adType);
                showMMediaWhenReady=false;
                showFullScreenAd(fullScreenAdTryNo + 1, this.adType);
            }

            else if (mMediaFullScreenAd.isAdAvailable())
            {
                mMediaFullScreenAd.display();
                jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - MMedia - type =" + this.adType);
            }
            else if (onlyIfCached)
            {
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Show fail because no cash - MMedia -Type = " + this.adType);
                    showFullScreenAd(fullScreenAdTryNo +1, this.adType);
                }
            }
            else
            {
                showMMediaWhenReady = true;
                mMediaFullScreenAd.fetch();
            }
        }


    }


    private void creatMMedia()
    {
        // Built on the plain context with an empty MMRequest and the ad id from preferences; fetch
        // results arrive in requestCompleted or requestFailed below.
        mMediaFullScreenAd = new MMInterstitial(jcAds.context);
        MMRequest request = new MMRequest();
        mMediaFullScreenAd.setMMRequest(request);
        mMediaFullScreenAd.setApid(jcAds.sharedPreferences.getString(jcAds.context.getString(R.string.spMMediaFullScreenAdId), jcAds.adsDefaultSettings.mMediaFullScreenAdId));
        mMediaFullScreenAd.setListener(new RequestListener()
        {
            @Override
            public void requestCompleted(MMAd mmAd)
            {
                if (showMMediaWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Shown - MMedia - type =" + adType);
                    mMediaFullScreenAd.display();
                    showMMediaWhenReady = false;
                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cached - MMedai");
                }
            }

            @Override
            public void requestFailed(MMAd mmAd, MMException e)
            {
                // As with the other networks, only a failure during a pending show moves the chain
                // to the next slot.
                if (showMMediaWhenReady)
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Failed - MMedia - type = " + adType);
                    showMMediaWhenReady = false;
                    showFullScreenAd(fullScreenAdTryNo + 1, adType);

                }
                else
                {
                    jcAds.sendAnalysis(jcAds.ANALYTICS_TYPE_PACKAGE, "Show Full Screen Ad", "Ad Cach Failed - MMedia");
                }

            }

            // Tap, caching and overlay-launch events are ignored; only the overlay close ends the
            // request.
            @Override
            public void onSingleTap(MMAd mmAd)
            {

            }

            @Override
            public void MMAdRequestIsCaching(MMAd mmAd)
            {

            }

            @Override
            public void MMAdOverlayLaunched(MMAd mmAd)
            {

            }

            @Override
            public void MMAdOverlayClosed(MMAd mmAd)
            {
                // Closing the overlay ends the request, then refetches when cacheAds is still on.
                onAdFinish();
                if (cacheAds)
                {
                    mMediaFullScreenAd.fetch();
                }

            }
        });
    }


    public void destroy()
    {
        // Releases only the Facebook ad and the banner; the other networks' objects stay
        // referenced. finishMainActivity calls it after an end-app request.
        if (facebookFullScreenAd != null)
        {
            facebookFullScreenAd.destroy();

        }
        if (adsBanner != null)
        {
            adsBanner.destroy();
        }
    }

/*************************************************************************************************************************
 * OnFinish
 ************************************************************************************************************************/

    private void onAdFinish()
    {

        // Called on chain exhaustion, on ad closes, and on refusals other than the splash and
        // Appnext cases. It acts only for out-app and end-app types and does nothing for the
        // others.
        if (adType == AD_TYPE_END_APP || adType == AD_TYPE_OUT_APP)
        {
            // Switching caching off here means close handlers that run after this call do not
            // reload.
            cacheAds = false;
        }


        if (adType == AD_TYPE_END_APP)
        {
            // An end-app request finishes the activity here and releases ads without ending the
            // process.
            finishMainActivity(false, true);
        }

    }

    private void finishMainActivity(boolean exit, boolean destroy)
    {
        // Clears the end-app wait, optionally releases ads, then ends the process with
        // System.exit(0) or finishes the activity; within this class it is only called with exit
        // false and destroy true.
        waitingAdToFinish = false;

        if (destroy)
        {
            destroy();
        }

        if (exit)
        {
            System.exit(0);
        }
        else
        {
            mainActivity.finish();
        }

    }

}
