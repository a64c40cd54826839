package mivilio.mychannel;

import android.content.Context;

import jc.ads.AdsDefaultSettings;

/**
 * The Class MyChannelDefaultSettings holds the default values of the app, used by the JC library
 * until the server sends its own settings
 * 
 */
public class MyChannelDefaultSettings extends AdsDefaultSettings {
	
	/** The base URL of the app's PHP server, ending in "/". The stub server of stubs/server listens here. */
	public static String clipListPhpURL = "https://localhost:8443/";
	
	/** The default categories, in the stored form "name__id--name__id--". */
	static String catigories = "News__1--Sports__2--";
	
	/**
	 * Instantiates the default settings.
	 *
	 * @param context the application context
	 */
	public MyChannelDefaultSettings(Context context) {
		sharedPreferencesFileName = context.getPackageName();
		phpURL = clipListPhpURL + "get_settings.php";
		facebookAppID = "100000000000001";
		basicAnalyticsID = "UA-00000000-1";
		sendBasicAnalytics = true;
		advancedAnalyticsID = "UA-00000000-2";
		sendPackageAnalytics = true;
		analyticsCategory = "MyChannel";
		sendAnalytics = true;
		otherAppsLink = clipListPhpURL + "other_apps.html";
		appLink = "market://details?id=" + context.getPackageName();
		showOtherApps = true;
		useCountStep = 10;
		
		showAdsMinimumUseCount = 2;
		stopAdsLink = clipListPhpURL + "stop_ads.html";
		// one slot a full screen ad type: out app, start app, in app navigation, in app functional, end app
		adFrequencies = "1-1-1-3-1";
		adMobBannerAdUnitId = "ca-app-pub-0000000000000000/0000000001";
		adMobFullScreenAdUnitId = "ca-app-pub-0000000000000000/0000000002";
		adsLoadBalanceFactor = 2;
		showAdmobAds = true;
		showStartAppAds = true;
		showMoPubAds = false;
		moPubFullScreenAdId = "mopub-full-screen";
		moPubBannerAdId = "mopub-banner";
		showMMediaAds = true;
		mMediaFullScreenAdId = "203001";
		mMediaBannerAdId = "203002";
		showFacebookAds = true;
		showBannerAds = true;
		bannerAdsMaxRetry = 6;
		facebookBannerAdId = "100000000000001_1";
		facebookFullScreenAdId = "100000000000001_2";
		bannerAdNetworkPriority = "m-s-f-mm";
		startFullScreenAdNetworkPriority = "s-m-f-mm-n-c-m";
		endFullScreenAdNetworkPriority = "m-f-mm-n-c-s-m";
		startAppDeveloperId = "100000001";
		startAppAppID = "200000001";
		outAppFullScreenAdNetworkPriority = "m-s-f-mm-n-c-m";
		inAppFunctionalFullScreenAdNetworkPriority = "m-s-f-mm-n-c-m";
		inAppNavigationFullScreenAdNetworkPriority = "m-s-f-mm-n-c-m";
		adNetworksToBePrepered = "m-s-f";
		showStartFullScreenAds = true;
		showEndFullScreenAds = true;
		showOutAppFullScreenAds = true;
		showInAppFunctionalFullScreenAds = true;
		showInAppNavigationFullScreenAds = true;
		fullScreenAdsMaxRetry = 6;
		showMobileCoreAds = true;
		mobileCoreDeveloperHashcode = "MOBILECOREHASH";
		showPollFishAds = false;
		pollFishApiKey = "pollfish-key";
		showAppNextAds = true;
		appNextPlacementID = "appnext-placement";
		showStopAds = true;
		showStartAppSplash = false;
		showStartAppSlider = false;
	}
}
