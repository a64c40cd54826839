/*
 * Robolectric tests of the shared App.jcAds helper. They cover analytics hits per tracker and
 * flag, the text and web messages stored in preferences, the transparent activities that carry
 * those messages when no screen is passed, and the web message dialog's buttons, link handling,
 * load retries and recreation. Each test seeds preferences with set and starts the main screen
 * through launch or pending. It then drives dialogs and WebViewClient callbacks by hand and uses
 * waitFor until their effects appear. The web dialog tests share the web, client and dialog
 * fields, which findWebDialog fills from the fragment tagged WebMessageDialogFragment.
 */
package mivilio.mychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jc.ads.AdTransparentActivity;
import jc.tools.TransparentActivity;

/** Jobs 15 to 18: analytics, notifications, the transparent activities and web dialogs. */
public class LibraryTest extends AppTestCase {

	/**
	 * Traces one use-count milestone and three flag states through both trackers: tracker -2 takes
	 * basic and package events, tracker -1 only basic ones.
	 */
	@Test
	public void analyticsReachTrackersByTheirFlags() throws Exception {
		set(R.string.spUseCount, 9);
		// Clearing App.jcAds makes app.onCreate() set it again with the stored use count of 9,
		// which onCreate counts up to 10, as the Use Count 10 hit shows.
		App.jcAds = null;
		app.onCreate();
		// the first event builds the trackers: use count 10 is a milestone of step 10
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_BASIC, "Test", "basic");
		// Tracker -2 gets four hits in this order, ending with the milestone and the event, while
		// tracker -1 gets only the start hit and the basic event.
		assertEquals(Arrays.asList("Analysis Started", "robolectric", "Use Count 10", "basic"), hits("UA-00000000-2"));
		assertEquals(Arrays.asList("Analysis Started", "basic"), hits("UA-00000000-1"));

		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_PACKAGE, "Test", "package");
		// Index 4 is the hit right after the four above; tracker -1 still has 2 hits below, so the
		// package event went to tracker -2 alone.
		assertEquals("package", hits("UA-00000000-2").get(4));
		set(R.string.spSendPackageAnalytics, false);
		set(R.string.spSendBasicAnalytics, false);
		// With the package flag off this hit is dropped, which is why index 5 below holds the
		// basic event instead.
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_PACKAGE, "Test", "package off");
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_BASIC, "Test", "basic off");
		// With the basic flag off, the basic event still reaches tracker -2 but not tracker -1,
		// which stays at 2 hits.
		assertEquals("basic off", hits("UA-00000000-2").get(5));
		assertEquals(2, hits("UA-00000000-1").size());
		set(R.string.spSendAnalytics, false);
		// Turning off the master flag stops every hit, so tracker -2 stays at 6.
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_BASIC, "Test", "all off");
		assertEquals(6, hits("UA-00000000-2").size());
	}

	/**
	 * Stores one text message and one web message in preferences, then launches the main screen;
	 * tests pass -1 as the type of the kind they leave aside.
	 */
	MainScreenActivity pending(int type, int webType) throws Exception {
		set(R.string.spMessageType, type);
		set(R.string.spMessageTitle, "Title");
		set(R.string.spMessageString, "Text");
		set(R.string.spWebMessageType, webType);
		set(R.string.spWebMessageURL, "https://localhost:8443/news.html");
		set(R.string.spWebMessageTitle, "Web title");
		set(R.string.spWebMessageString, "Web text");
		set(R.string.spWebMessageButtons, 3);
		return launch();
	}

	@Test
	public void textMessagesShowByType() throws Exception {
		MainScreenActivity activity = pending(1, -1);
		// A type 1 message shows once as an alert of title and text; the second call finds nothing
		// to show and returns false.
		assertTrue(App.jcAds.showApplicationNotifications(activity, false));
		assertEquals("Title - Text", latestAlert());
		assertFalse(App.jcAds.showApplicationNotifications(activity, false));

		set(R.string.spMessageType, 2);
		App.jcAds.showApplicationNotifications(activity, false);
		App.jcAds.showApplicationNotifications(activity, false);
		// Type 2 is still stored after two showings, so unlike type 1 it is not used up.
		assertEquals(2, App.jcAds.sharedPreferences.getInt(app.getString(R.string.spMessageType), 0));

		set(R.string.spMessageType, 3);
		App.jcAds.showApplicationNotifications(activity, false);
		// With type 3, pressing OK finishes the screen that showed the message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void webMessageShowsWebDialogOnlineAndAlertOffline() throws Exception {
		MainScreenActivity activity = pending(-1, 2);
		// Offline, the web message falls back to a plain alert of its web title and text, and no
		// web dialog fragment is added.
		setOnline(false);
		App.jcAds.showApplicationNotifications(activity, false);
		assertEquals("Web title - Web text", latestAlert());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment"));
		setOnline(true);
		// Online, the same call adds the web dialog fragment, and the test waits until the
		// fragment manager has it.
		App.jcAds.showApplicationNotifications(activity, false);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment") != null);
	}

	@Test
	public void transparentActivityShowsPendingNotificationOrCloses() throws Exception {
		MainScreenActivity activity = pending(1, -1);
		// With the screen finished there is no activity to pass, so the call with null and true
		// must start TransparentActivity itself to host the alert.
		activity.finish();
		assertTrue(App.jcAds.showApplicationNotifications(null, true));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
		TransparentActivity transparent = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
		assertEquals("Title - Text", latestAlert());
		assertFalse(transparent.isFinishing());
		// over the transparent activity OK closes it
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> transparent.isFinishing());

		// A second TransparentActivity from the same intent finishes at once because the first one
		// used up the type 1 message.
		assertTrue(Robolectric.buildActivity(TransparentActivity.class, started).setup().get().isFinishing());
	}

	@Test
	public void adTransparentActivityShowsBubbleAndFinishesWhenClosed() throws Exception {
		// The activity asks for the AppNext bubble itself; the stub answers on the main looper, so
		// the test waits for the dialog.
		AdTransparentActivity activity = Robolectric.buildActivity(AdTransparentActivity.class, new Intent(app, AdTransparentActivity.class)).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog bubble = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AppNext", shadowOf(bubble).getTitle().toString());
		assertFalse(activity.isFinishing());
		// Close dismisses the bubble, which in the stub reports the popup closed, and that
		// finishes the activity.
		bubble.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.isFinishing());
	}

	/**
	 * Filled by findWebDialog and read by the web dialog tests; they always refer to the screen
	 * findWebDialog was last given.
	 */
	WebView web;
	WebViewClient client;
	DialogFragment dialog;

	/**
	 * Shows the web message of the given type through the notification path and waits for its
	 * fragment; the type decides what Cancel does, as type 2 keeps the screen and type 3 finishes
	 * it.
	 */
	MainScreenActivity webDialog(int cancelType) throws Exception {
		MainScreenActivity activity = pending(-1, cancelType);
		App.jcAds.showApplicationNotifications(activity, false);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment") != null);
		return findWebDialog(activity);
	}

	/**
	 * Looks the fragment up by tag, so it also works after recreation. It takes the WebView's
	 * client from its Robolectric shadow so that tests can call onPageFinished, onReceivedError
	 * and shouldOverrideUrlLoading themselves.
	 */
	MainScreenActivity findWebDialog(MainScreenActivity activity) {
		dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment");
		web = (WebView) dialog.getView().findViewById(R.id.wvWebMessage);
		client = shadowOf(web).getWebViewClient();
		return activity;
	}

	@Test
	public void webDialogShowsButtonsAndKeepsVendorLinksInside() throws Exception {
		MainScreenActivity activity = webDialog(2);
		// OK stays hidden until the page finishes; the test fires onPageFinished itself because
		// Robolectric's WebView loads nothing.
		assertEquals(View.GONE, dialog.getView().findViewById(R.id.bMessageOk).getVisibility());
		client.onPageFinished(web, "https://localhost:8443/news.html");
		assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.bMessageOk).getVisibility());
		assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.bMessageCancel).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		// A vendor link returns false, so the WebView keeps it and no activity starts, while a
		// link to another host opens an outside activity that carries it.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://samplevendor.example/more"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		client.shouldOverrideUrlLoading(web, "https://video.example/watch");
		assertEquals("https://video.example/watch", shadowOf(activity).getNextStartedActivity().getDataString());

		// With type 2, Cancel only closes the dialog and leaves the screen running.
		dialog.getView().findViewById(R.id.bMessageCancel).performClick();
		waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void webDialogRetriesLoadErrorsSixTimesThenCloses() throws Exception {
		webDialog(2);
		String url = "https://localhost:8443/news.html";
		// a retry that loads shows the page
		client.onReceivedError(web, -2, "unreachable", url);
		// The first onPageFinished ends the failed load and the second ends the retry, which makes
		// the WebView visible again.
		client.onPageFinished(web, url);
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Five more failures in a row each leave the dialog open; the failure after them closes
		// it.
		for (int i = 0; i < 5; i++) {
			client.onReceivedError(web, -2, "unreachable", url);
			client.onPageFinished(web, url);
			assertNotNull(dialog.getDialog());
		}
		client.onReceivedError(web, -2, "unreachable", url);
		client.onPageFinished(web, url);
		waitFor(() -> dialog.getDialog() == null);
	}

	@Test
	public void webDialogCancelTypeThreeClosesScreen() throws Exception {
		webDialog(3);
		// the dialog comes back with its page and type when the screen is recreated, as on rotation
		MainScreenActivity activity = findWebDialog(controller.recreate().get());
		// After controller.recreate() the restored fragment loads the same URL again, and cancel
		// type 3 still finishes the new screen.
		assertEquals("https://localhost:8443/news.html", shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, "https://localhost:8443/news.html");
		dialog.getView().findViewById(R.id.bMessageCancel).performClick();
		assertTrue(activity.isFinishing());
	}
}
