/*
 * Holds the built-in ad settings as public fields with no values of their own; every field starts
 * at its Java default (0, false or null) until a subclass or caller sets it. AdsBanner passes
 * these fields as the defaults when a matching shared-preference key is absent.
 */
package jc.ads;

import jc.tools.DefaultSettings;

abstract public class AdsDefaultSettings extends DefaultSettings {


    public int showAdsMinimumUseCount;
    public String stopAdsLink;
    public String adFrequencies;
    public String adMobBannerAdUnitId;
    public String adMobFullScreenAdUnitId;
    public int adsLoadBalanceFactor;
    public boolean showAdmobAds;
    public boolean showStartAppAds;
    public boolean showMoPubAds;
    public String moPubFullScreenAdId;
    public String moPubBannerAdId;
    public boolean showMMediaAds;
    public String mMediaFullScreenAdId;
    public String mMediaBannerAdId;
    public boolean showFacebookAds;
    public boolean showBannerAds;
    /**
     * Highest banner try number; AdsBanner gives up and clears its container once a try exceeds
     * it.
     */
    public int bannerAdsMaxRetry;
    public String facebookBannerAdId;
    public String facebookFullScreenAdId;
    /**
     * Dash-separated network codes (m, mm, s, f) read in order; AdsBanner needs at least four
     * entries.
     */
    public String bannerAdNetworkPriority;
    public String startFullScreenAdNetworkPriority;
    public String endFullScreenAdNetworkPriority;
    public String startAppDeveloperId;
    public String startAppAppID;
    public String outAppFullScreenAdNetworkPriority;
    public String inAppFunctionalFullScreenAdNetworkPriority;
    public String inAppNavigationFullScreenAdNetworkPriority;
    public String adNetworksToBePrepered;
    public boolean showStartFullScreenAds;
    public boolean showEndFullScreenAds;
    public boolean showOutAppFullScreenAds;
    public boolean showInAppFunctionalFullScreenAds;
    public boolean showInAppNavigationFullScreenAds;
    public int fullScreenAdsMaxRetry;
    public boolean showMobileCoreAds;
    public String mobileCoreDeveloperHashcode;
    public boolean showPollFishAds;
    public String pollFishApiKey;
    public boolean showAppNextAds;
    public String appNextPlacementID;
    public boolean showStopAds;
    public boolean showStartAppSplash;
    public boolean showStartAppSlider;
}
