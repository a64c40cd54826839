/*
 * Drives the ad library from a real app start and checks its full-screen and banner behaviour
 * through two records: the log lines under tag "aaa" that asked reads back, one per network tried,
 * and the analytics hit labels of tracker UA-00000000-2 collected by hits. Each test stores its
 * settings with set, which also points the settings URL at a missing page so no settings reply
 * replaces them, then calls launch, then lets the main looper run inside waitFor. The type numbers
 * in the hits follow the slot order of the ad frequency string: out app 0, start app 1, in app
 * navigation 2, in app functional 3, end app 4.
 */
package mivilio.mychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import jc.ads.AdsBanner;
import jc.ads.FullScreenAd;

/** Jobs 13 and 14: the banner chain and the full-screen ads, from the app's start. */
public class AdsTest extends AppTestCase {

	/** The networks asked for a full-screen ad (or a banner), in order. */
	static List<String> asked(String prefix) {
		// Log order is kept, so the list is the order in which the chain asked the networks.
		List<String> networks = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
			// The prefix is cut off and then everything from "- Type=" on, so a message "m-
			// Type=3" after the prefix becomes "m".
			if (item.msg.startsWith(prefix)) networks.add(item.msg.substring(prefix.length()).replaceAll("- Type=.*", ""));
		}
		return networks;
	}

	/** No start app ad, no free uses, every request shown; AdMob and MMedia full-screen ads fail. */
	void failingChain(int loadBalanceFactor, int maxRetry) {
		set(R.string.spShowStartFullScreenAds, false);
		set(R.string.spStartFreeLimit, 0);
		set(R.string.spAdFrequencies, "1-1-1-1-1");
		set(R.string.spAdsLoadBalanceFactor, loadBalanceFactor);
		set(R.string.spFullScreenAdsMaxRetry, maxRetry);
		set(R.string.spAdMobFullScreenAdId, "");
		set(R.string.spMMediaFullScreenAdId, "");
	}

	@Test
	public void fullScreenChainReachesEveryPriorityEntry() throws Exception {
		// Load balance factor 1 with seven tries lets one request read all seven priority entries
		// in turn.
		failingChain(1, 7);
		set(R.string.spInAppFunctionalFullScreenAdNetworkPriority, "m-mm-c-m-mm-s-f");
		set(R.string.spMobileCoreDeveloperHashcode, "");
		set(R.string.spStartAppAppID, "");
		launch();
		FullScreenAd ads = App.jcFullScreenAd;
		// The request is accepted at once; the networks are then asked while waitFor idles the
		// looper.
		assertEquals(ads.AD_SHOWN, ads.showFullScreenAd(ads.AD_TYPE_IN_APP_FUNCTIONAL, false));
		waitFor(() -> asked("fullsecreen request- Network = ").size() == 7);
		// tries 1 to 7 read entries 0 to 6: entry 5 at try 6, entry 6 at try 7
		assertEquals(Arrays.asList("m", "mm", "c", "m", "mm", "s", "f"), asked("fullsecreen request- Network = "));
		// The only hit awaited is Facebook's, the last entry, so all six entries before it must
		// have failed, including those left without an id above.
		waitFor(() -> hits("UA-00000000-2").contains("Ad Shown - FaceBook - type =3"));
	}

	@Test
	public void startAppAdLoadedOnDemandShowsOnceWithCachingOff() throws Exception {
		// Out app ads are switched off and nothing is prepared, so the StartApp ad at the head of
		// the priority has to be loaded on demand.
		failingChain(1, 2);
		set(R.string.spShowOutAppFullScreenAds, false);
		set(R.string.spAdNetworksToBePrepered, "no");
		set(R.string.spInAppFunctionalFullScreenAdNetworkPriority, "s-m-mm-m-m-m-m");
		launch();
		FullScreenAd ads = App.jcFullScreenAd;
		// a refused out app request turns caching off
		ads.showFullScreenAd(ads.AD_TYPE_OUT_APP, false);
		ads.showFullScreenAd(ads.AD_TYPE_IN_APP_FUNCTIONAL, false);
		waitFor(() -> hits("UA-00000000-2").contains("Ad Shown - StartApp - type = 3"));
		// a later cache load only caches
		set(R.string.spAdNetworksToBePrepered, "s");
		ads.prepareFullScreenAds();
		waitFor(() -> hits("UA-00000000-2").contains("Ad Cached - StartApp"));
		// The later cache load must cache the StartApp ad without showing it again, so the shown
		// hit still counts once.
		assertEquals(1, Collections.frequency(hits("UA-00000000-2"), "Ad Shown - StartApp - type = 3"));
	}

	@Test
	public void fullScreenChainEndsWhenAllNetworksFail() throws Exception {
		// Factor 3 and two retries, with the navigation count stored as 6.
		failingChain(3, 2);
		set(R.string.spAdCounts, "0-0-6-0-0");
		set(R.string.spInAppNavigationlFullScreenAdNetworkPriority, "s-m-mm-m-m-m-m");
		launch();
		FullScreenAd ads = App.jcFullScreenAd;
		ads.showFullScreenAd(ads.AD_TYPE_IN_APP_NAVIGATION, false);
		// count 7: the chain starts at 7 % 3 + 1 = 2 and ends after try 4
		waitFor(() -> hits("UA-00000000-2").contains("All Ad Networks fail - type - 2"));
		// Tries 2 to 4 read entries 1 to 3 of "s-m-mm-m-m-m-m", which are m, mm and m; StartApp at
		// entry 0 is never asked.
		assertEquals(Arrays.asList("m", "mm", "m"), asked("fullsecreen request- Network = "));
		// The navigation slot went from 6 to 7 with this one request, even though every network
		// failed.
		assertEquals("0-0-7-0-0", App.jcAds.sharedPreferences.getString(app.getString(R.string.spAdCounts), null));
	}

	@Test
	public void fullScreenGatesRefuseRequests() throws Exception {
		set(R.string.spShowStartAppSplash, true);
		set(R.string.spStartFreeLimit, 0);
		set(R.string.spAdFrequencies, "1-1-1-3-1");
		set(R.string.spShowInAppNavigationFullScreenAds, false);
		launch();
		FullScreenAd ads = App.jcFullScreenAd;
		// the start request of the launch met the splash; the next one passes
		assertTrue(hits("UA-00000000-2").contains("Full Screen Ad Requested- while Splash Shown"));
		assertEquals(ads.AD_SHOWN, ads.showFullScreenAd(ads.AD_TYPE_START_APP, false));
		assertEquals(ads.AD_NOT_SHOWN_TYPE_DISABLED, ads.showFullScreenAd(ads.AD_TYPE_IN_APP_NAVIGATION, false));
		// Functional frequency 3: the first two functional requests are refused and the third is
		// shown, leaving the functional count at 3, while the disabled navigation request leaves
		// its count at 0.
		assertEquals(ads.AD_NOT_SHOWN_FOR_AD_FREQUENCY, ads.showFullScreenAd(ads.AD_TYPE_IN_APP_FUNCTIONAL, false));
		assertEquals(ads.AD_NOT_SHOWN_FOR_AD_FREQUENCY, ads.showFullScreenAd(ads.AD_TYPE_IN_APP_FUNCTIONAL, false));
		assertEquals(ads.AD_SHOWN, ads.showFullScreenAd(ads.AD_TYPE_IN_APP_FUNCTIONAL, false));
		assertEquals("0-1-0-3-0", App.jcAds.sharedPreferences.getString(app.getString(R.string.spAdCounts), null));
		set(R.string.spStartFreeLimit, 5);
		assertEquals(ads.AD_NOT_SHOWN_FREE_LIMIT, ads.showFullScreenAd(ads.AD_TYPE_OUT_APP, false));
		setOnline(false);
		// The free limit is still 5 here, so getting the no internet result shows the connection
		// is checked before the free limit.
		assertEquals(ads.AD_NOT_SHOWN_NO_INTERNET, ads.showFullScreenAd(ads.AD_TYPE_OUT_APP, false));
	}

	@Test
	public void preparedAdShowsOnBackThenScreenFinishes() throws Exception {
		set(R.string.spStartFreeLimit, 0);
		set(R.string.spShowStartFullScreenAds, false);
		MainScreenActivity activity = launch();
		// These three are the networks of the default prepare list "m-s-f"; the test waits until
		// all are cached before pressing Back.
		waitFor(() -> hits("UA-00000000-2").containsAll(Arrays.asList("Ad Cached - Admob", "Ad Cached - StartApp", "Ad Cached - FaceBook")));

		// Back on a clips list returns to the categories
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		categories.getChildAt(0).performClick();
		waitFor(() -> activity.findViewById(R.id.llClips) != null);
		activity.onBackPressed();
		waitFor(() -> activity.findViewById(R.id.llCategoryList) != null);
		assertTrue(!activity.isFinishing());

		// The back stack is empty now, so this Back asks for the end app ad with finishing on.
		activity.onBackPressed();
		waitFor(() -> activity.isFinishing());
		// the end app chain starts at entry 1 (count 1 % 2 + 1 = 2): the cached Facebook ad
		assertTrue(hits("UA-00000000-2").contains("Ad Shown - FaceBook - type =4"));
		// the AdMob banner shown on the screen is released with it
		List<String> adMob = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) adMob.add(item.msg);
		String banner = "ca-app-pub-0000000000000000/0000000001";
		// Exactly these two entries, in this order: the banner id shown at launch and destroyed
		// when the screen finishes.
		assertEquals(Arrays.asList("banner shown " + banner, "banner destroyed " + banner), adMob);
	}

	@Test
	public void endAppAdWithNothingCachedFinishesAtOnce() throws Exception {
		set(R.string.spAdNetworksToBePrepered, "no");
		set(R.string.spShowMobileCoreAds, false);
		set(R.string.spShowStartFullScreenAds, false);
		set(R.string.spStartFreeLimit, 0);
		MainScreenActivity activity = launch();
		// Nothing prepared and MobileCore off leaves the end app chain nothing to show, yet the
		// screen still has to finish.
		activity.onBackPressed();
		waitFor(() -> activity.isFinishing());
		assertTrue(hits("UA-00000000-2").contains("All Ad Networks fail - type - 4"));
	}

	@Test
	public void bannerWalksPriorityPastFailingAndSwitchedOffNetworks() throws Exception {
		set(R.string.spBannerAdNetworkPriority, "m-s-f-mm");
		set(R.string.spAdMobBannerAdId, "");
		set(R.string.spShowStartAppAds, false);
		MainScreenActivity activity = launch();
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.lLAds);
		waitFor(() -> hits("UA-00000000-2").contains("Ad Shown- FaceBook"));
		// The switched-off StartApp is still logged as asked before the chain moves on to
		// Facebook, which shows.
		assertEquals(Arrays.asList("m", "s", "f"), asked("Banner- Network -"));
		// The first child of the ads layout holds the Facebook banner, whose text is "Facebook"
		// and its banner id.
		assertEquals("Facebook 100000000000001_1", ((TextView) ads.getChildAt(0)).getText().toString());
	}

	@Test
	public void bannerEmptiesPastRetryLimit() throws Exception {
		set(R.string.spBannerAdsMaxRetry, 3);
		set(R.string.spAdMobBannerAdId, "");
		set(R.string.spFacebookBannerAdId, "");
		set(R.string.spBannerAdNetworkPriority, "m-f-m-f");
		MainScreenActivity activity = launch();
		waitFor(() -> hits("UA-00000000-2").contains("All Ad Networks fail"));
		// Three tries over a four entry priority of failing networks: the fourth entry is never
		// asked and the ads layout is left empty.
		assertEquals(Arrays.asList("m", "f", "m"), asked("Banner- Network -"));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.lLAds)).getChildCount());
	}

	@Test
	public void stopAdsOpensWebDialogAndNewSettingsRefreshBanner() throws Exception {
		set(R.string.spShowStopAds, false);
		MainScreenActivity activity = launch();
		View stopAds = activity.findViewById(R.id.tvStopAds);
		assertEquals(View.GONE, stopAds.getVisibility());
		// the settings reply turns "stop ads" on
		App.jcAds.editor.remove(app.getString(R.string.spPhpURL)).commit();
		// set stored a missing page as the settings URL; removing that entry is what lets this
		// settings request reach the server.
		App.jcAds.getAppSettingsFromPHP(null, null);
		waitFor(() -> stopAds.getVisibility() == View.VISIBLE);
		stopAds.performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment") != null);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment").getView().findViewById(R.id.wvWebMessage));

		// banners switched off and on again by later settings
		AdsBanner banner = (AdsBanner) ((LinearLayout) activity.findViewById(R.id.llBanner)).getChildAt(0);
		set(R.string.spShowBannerAds, false);
		// updateSettings rereads the stored flag; switching it off and on again checks that the
		// ads layout is hidden and also comes back.
		banner.updateSettings();
		assertEquals(View.GONE, activity.findViewById(R.id.lLAds).getVisibility());
		set(R.string.spShowBannerAds, true);
		banner.updateSettings();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lLAds).getVisibility());
	}
}
