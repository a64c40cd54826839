/*
 * Adds ad configuration to the JCTools settings fetch. Each request to the settings PHP carries
 * the locally stored ad counts. Each reply's ad keys are copied into SharedPreferences through the
 * inherited editor before the base class handles its own keys. Afterwards the StartApp slider is
 * shown when its stored flag is set, and an attached banner re-reads its settings. Every key is
 * the text of a string resource, so the request parameter, the reply field and the preference
 * entry for one setting share a name.
 */
package jc.ads;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.startapp.android.publish.StartAppAd;

import jc.tools.JCTools;
import jc.tools.OnPostExcute;

import org.json.JSONException;
import org.json.JSONObject;

public class JCAds extends JCTools {

    /**
     * Banner to refresh once new settings are stored; while it is null the refresh step is
     * skipped.
     */
    AdsBanner adsBanner;

    /**
     * Fallback values for preference reads, such as the slider flag when none has been stored yet.
     */
    AdsDefaultSettings adsDefaultSettings;

    public JCAds(Context appContext, AdsDefaultSettings adsDefaultSettings, boolean startAnalysis, boolean updateAppSettings) {
        // The super constructor always gets false for updateAppSettings, and the fetch is started
        // below instead, after adsDefaultSettings is assigned, because updateAppSettings here
        // reads that field.
        super(appContext, adsDefaultSettings, startAnalysis, false);
        context = appContext;
        this.adsDefaultSettings = adsDefaultSettings;
        try {
            // The cast throws when the context is not a FragmentActivity, such as an application
            // context; the exception is swallowed so any context is accepted, and the slider step
            // checks mainActivity for null.
            mainActivity = (FragmentActivity) context;
        } catch (Exception e) {

        }
        // Passing null, null means default extra parameters and no callback after the settings
        // arrive.
        if (updateAppSettings) getAppSettingsFromPHP(null, null);
    }

    /**
     * read app's settings from php, sending the ad counts along.
     *
     * @param extraParameters   List of extra Php Parameters, null for default.
     * @param appOnPostExcute   callback after the settings were read.
     */
    @Override
    public void getAppSettingsFromPHP(ContentValues extraParameters, OnPostExcute appOnPostExcute) {
        // A null argument gets a fresh ContentValues; a non-null one is written into, so the
        // caller's object gains the ad counts entry.
        if (extraParameters == null) extraParameters = new ContentValues();
        // Sends the stored ad counts string as is, or "0-0-0-0" when none has been saved, under
        // the same key it is stored with.
        extraParameters.put(context.getString(R.string.spAdCounts), sharedPreferences.getString(context.getString(R.string.spAdCounts), "0-0-0-0"));
        super.getAppSettingsFromPHP(extraParameters, appOnPostExcute);
    }



    /**
     * Extracting Json Object and put into sharedPreferences.
     *
     * @param appAppSettingsJSONObject the settings read from php.
     * @throws JSONException
     */
    @Override
    protected void updateAppSettings(JSONObject appAppSettingsJSONObject) throws JSONException {
        // JSONObject getters throw JSONException when a key is missing or has the wrong type, so
        // one bad field ends the method there. super.updateAppSettings, the slider and the banner
        // refresh are then skipped, and the puts already made stay in the editor without being
        // committed by this method.
        editor.putString(context.getString(R.string.spStopAdsLink), appAppSettingsJSONObject.getString(context.getString(R.string.spStopAdsLink)));
        editor.putBoolean(context.getString(R.string.spShowStopAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowStopAds)));
        editor.putBoolean(context.getString(R.string.spShowOutAppFullScreenAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowOutAppFullScreenAds)));
        editor.putBoolean(context.getString(R.string.spShowStartFullScreenAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowStartFullScreenAds)));
        editor.putBoolean(context.getString(R.string.spShowInAppNavigationFullScreenAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowInAppNavigationFullScreenAds)));
        editor.putBoolean(context.getString(R.string.spShowInAppFunctionalFullScreenAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowInAppFunctionalFullScreenAds)));
        editor.putBoolean(context.getString(R.string.spShowEndFullScreenAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowEndFullScreenAds)));
        editor.putBoolean(context.getString(R.string.spShowBannerAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowBannerAds)));
        // getInt also accepts a numeric string in the reply, so "3" and 3 both store 3.
        editor.putInt(context.getString(R.string.spStartFreeLimit), appAppSettingsJSONObject.getInt(context.getString(R.string.spStartFreeLimit)));
        // Stored as the raw reply string; its format is not checked here.
        editor.putString(context.getString(R.string.spAdFrequencies), appAppSettingsJSONObject.getString(context.getString(R.string.spAdFrequencies)));
        editor.putInt(context.getString(R.string.spAdsLoadBalanceFactor), appAppSettingsJSONObject.getInt(context.getString(R.string.spAdsLoadBalanceFactor)));
        editor.putInt(context.getString(R.string.spFullScreenAdsMaxRetry), appAppSettingsJSONObject.getInt(context.getString(R.string.spFullScreenAdsMaxRetry)));
        editor.putInt(context.getString(R.string.spBannerAdsMaxRetry), appAppSettingsJSONObject.getInt(context.getString(R.string.spBannerAdsMaxRetry)));
        editor.putString(context.getString(R.string.spOutAppFullScreenAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spOutAppFullScreenAdNetworkPriority)));
        editor.putString(context.getString(R.string.spStartFullScreenAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spStartFullScreenAdNetworkPriority)));
        editor.putString(context.getString(R.string.spInAppNavigationlFullScreenAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spInAppNavigationlFullScreenAdNetworkPriority)));
        editor.putString(context.getString(R.string.spInAppFunctionalFullScreenAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spInAppFunctionalFullScreenAdNetworkPriority)));
        editor.putString(context.getString(R.string.spEndFullScreenAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spEndFullScreenAdNetworkPriority)));
        editor.putString(context.getString(R.string.spBannerAdNetworkPriority), appAppSettingsJSONObject.getString(context.getString(R.string.spBannerAdNetworkPriority)));
        editor.putString(context.getString(R.string.spAdNetworksToBePrepered), appAppSettingsJSONObject.getString(context.getString(R.string.spAdNetworksToBePrepered)));
        editor.putBoolean(context.getString(R.string.spShowAdmobAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowAdmobAds)));
        editor.putString(context.getString(R.string.spAdMobFullScreenAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spAdMobFullScreenAdId)));
        editor.putString(context.getString(R.string.spAdMobBannerAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spAdMobBannerAdId)));
        editor.putBoolean(context.getString(R.string.spShowStartAppAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowStartAppAds)));
        editor.putBoolean(context.getString(R.string.spShowStartAppSplash), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowStartAppSplash)));
        editor.putBoolean(context.getString(R.string.spShowStartAppSlider), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowStartAppSlider)));
        editor.putString(context.getString(R.string.spStartAppDeveloperId), appAppSettingsJSONObject.getString(context.getString(R.string.spStartAppDeveloperId)));
        editor.putString(context.getString(R.string.spStartAppAppID), appAppSettingsJSONObject.getString(context.getString(R.string.spStartAppAppID)));
        editor.putBoolean(context.getString(R.string.spShowAppNextAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowAppNextAds)));
        editor.putString(context.getString(R.string.spAppNextPlacementID), appAppSettingsJSONObject.getString(context.getString(R.string.spAppNextPlacementID)));
        editor.putBoolean(context.getString(R.string.spShowMobileCoreAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowMobileCoreAds)));
        editor.putString(context.getString(R.string.spMobileCoreDeveloperHashcode), appAppSettingsJSONObject.getString(context.getString(R.string.spMobileCoreDeveloperHashcode)));
        editor.putBoolean(context.getString(R.string.spShowFacebookAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowFacebookAds)));
        editor.putString(context.getString(R.string.spFacebookFullScreenAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spFacebookFullScreenAdId)));
        editor.putString(context.getString(R.string.spFacebookBannerAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spFacebookBannerAdId)));
        editor.putBoolean(context.getString(R.string.spShowMMediaAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowMMediaAds)));
        editor.putString(context.getString(R.string.spMMediaFullScreenAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spMMediaFullScreenAdId)));
        editor.putString(context.getString(R.string.spMMediaBannerAdId), appAppSettingsJSONObject.getString(context.getString(R.string.spMMediaBannerAdId)));
        editor.putBoolean(context.getString(R.string.spShowPollFishAds), appAppSettingsJSONObject.getBoolean(context.getString(R.string.spShowPollFishAds)));
        editor.putString(context.getString(R.string.spPollFishApiKey), appAppSettingsJSONObject.getString(context.getString(R.string.spPollFishApiKey)));
        // Runs after every ad key is queued on the shared editor. The slider check that follows
        // reads sharedPreferences, so it sees the new slider flag only if the editor has been
        // committed by then; otherwise it sees the old value or the default from
        // adsDefaultSettings.
        super.updateAppSettings(appAppSettingsJSONObject);
        // for StartApp Slider Ads.
        if (mainActivity != null)
            if (sharedPreferences.getBoolean(context.getString(R.string.spShowStartAppSlider), adsDefaultSettings.showStartAppSlider))
                StartAppAd.showSlider(mainActivity);
        // The banner is refreshed last, after the new values are queued and the slider has been
        // handled.
        if (adsBanner != null)
            adsBanner.updateSettings();
    }

}
