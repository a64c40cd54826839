/*
 * Checks the category screen against the stub server: the category list painted and stored, the
 * link count and its "New links" alert on a later start, settings and pending messages taken from
 * the settings reply, the no internet dialog and its retry, and the error alerts for a failed or
 * empty clip request. Each test launches MainScreenActivity through AppTestCase and waits on the
 * main looper for the replies before it asserts on views, stored preferences or the latest alert.
 */
package mivilio.mychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 2, 3 and 9: categories and settings from the server, no connection, server errors. */
public class CategoriesTest extends AppTestCase {

	@Test
	public void categoriesAreRepaintedSavedAndNewLinksCounted() throws Exception {
		MainScreenActivity activity = launch();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		// The default settings hold two categories, so a third child shows the server's list has
		// replaced them.
		waitFor(() -> categories.getChildCount() == 3);
		assertEquals(Arrays.asList("News", "Sports", "Music"), texts(categories));
		// The server's list is stored in the same name__id-- form as the defaults.
		assertEquals("News__1--Sports__2--Music__3--", App.jcAds.sharedPreferences.getString(activity.getString(R.string.spCategories), null));
		assertEquals(14, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spLinksCount), -1));
		// 14 links were counted on this first start, and no "New links" alert is raised for them.
		assertFalse(String.valueOf(latestAlert()).startsWith("New links"));

		// a second start after two clips were added
		serveWithNewClips(13, 14);
		launch();
		waitFor(() -> String.valueOf(latestAlert()).startsWith("New links"));
		assertEquals("New links - 2 new links were added to MyChannel", latestAlert());
		assertEquals(16, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spLinksCount), -1));
	}

	@Test
	public void settingsAreStoredAndPendingMessagesShown() throws Exception {
		MainScreenActivity activity = launch();
		// The test waits for this key before reading the stored settings.
		waitFor(() -> App.jcAds.sharedPreferences.contains(activity.getString(R.string.spAllAppData)));
		assertEquals("1-1-1-3-1", App.jcAds.sharedPreferences.getString(activity.getString(R.string.spAdFrequencies), null));
		assertEquals("market://details?id=mivilio.mychannel", App.jcAds.sharedPreferences.getString(activity.getString(R.string.spApplink), null));
		waitFor(() -> latestAlert() != null);
		assertEquals("Welcome - Welcome to MyChannel, new clips every day.", latestAlert());
		// both messages are of type 1: shown once, then cleared
		assertEquals(-1, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spMessageType), 0));
		assertEquals(-1, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spWebMessageType), 0));
		// The web message was shown as a dialog fragment as well as the plain alert.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WebMessageDialogFragment"));
	}

	@Test
	public void offlineShowsNoInternetDialogAndRetryResumes() throws Exception {
		setOnline(false);
		MainScreenActivity activity = launch();
		// Offline, the category fragment shows its no internet dialog under this tag instead of
		// loading.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoryListFragment.setVariables");
		assertNotNull(dialog);
		dialog.getView().findViewById(R.id.bCheckInternet).performClick();
		// A retry while still offline leaves the dialog in place.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CategoryListFragment.setVariables"));

		setOnline(true);
		dialog.getView().findViewById(R.id.bCheckInternet).performClick();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		waitFor(() -> categories.getChildCount() == 3);
		// Once online, the same retry loads the three categories and removes the dialog.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("CategoryListFragment.setVariables"));
	}

	@Test
	public void cancellingNoInternetDialogWhileOfflineFinishes() throws Exception {
		setOnline(false);
		launch();
		// the dialog comes back when the screen is recreated, as on rotation
		MainScreenActivity activity = controller.recreate().get();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoryListFragment.setVariables");
		// Cancelling the dialog while still offline is expected to finish the screen.
		dialog.getDialog().cancel();
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void serverErrorShowsErrorAlert() throws Exception {
		MainScreenActivity activity = launch();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		// The URL changes only after launch, so the categories came from the stub server and only
		// the clip request fails; startApp resets it before each test.
		MyChannelDefaultSettings.clipListPhpURL = SERVER + "missing/";
		categories.getChildAt(0).performClick();
		waitFor(() -> String.valueOf(latestAlert()).startsWith("Error"));
		assertEquals("Error - The server could not be reached, please try again later.", latestAlert());
		// the failed clip request is over, so later loads can start
		waitFor(() -> activity.findViewById(R.id.pbClipsRefresh).getVisibility() == View.GONE);
	}

	@Test
	public void emptyFirstLoadShowsNoVideos() throws Exception {
		MainScreenActivity activity = launch();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		waitFor(() -> categories.getChildCount() == 3);
		// Index 2 is Music, which the stub server serves with no clips, so the first load is
		// empty.
		categories.getChildAt(2).performClick();
		waitFor(() -> String.valueOf(latestAlert()).startsWith("Error"));
		assertEquals("Error - No videos were found.", latestAlert());
		// The clips screen stays in place behind the error alert.
		assertTrue(activity.findViewById(R.id.llClips) != null);
	}
}
