/*
 * Robolectric tests of the main screen's options menu: rating, the other apps web dialog, and the
 * Facebook invite and logout items, run against the stubbed Facebook session and requests dialog.
 * select launches the screen and builds its menu on first use only, so each test keeps one
 * activity and one menu. fragment and rate then work on the dialog fragment tagged rate.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 to 12: the main screen's options menu. */
public class MenuTest extends AppTestCase {
	/**
	 * Null until the first select; a test may replace it with the recreated screen, and later
	 * calls then use that screen.
	 */
	MainScreenActivity activity;
	Menu menu;

	void select(int item) throws Exception {
		if (activity == null) {
			// no settings reply, so no pending message comes between
			set(R.string.spShowOtherApps, true);
			activity = launch();
			menu = new RoboMenu(activity);
			// Robolectric inflates no options menu by itself, so the screen's onCreateOptionsMenu
			// fills a RoboMenu and findItem can reach the real items.
			activity.onCreateOptionsMenu(menu);
		}
		activity.onOptionsItemSelected(menu.findItem(item));
		waitFor(() -> true);
	}

	Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	void rate(float stars) {
		// Sets the stars on the rating bar and presses the rate button, as a user would.
		View view = fragment("rate").getView();
		((RatingBar) view.findViewById(R.id.rbApp)).setRating(stars);
		view.findViewById(R.id.bRate).performClick();
	}

	@Test
	public void rateRefusesNoStarsAndSendsHighRatingsToStore() throws Exception {
		select(R.id.miRate);
		// No stars gives the noRate toast and leaves the dialog open.
		rate(0);
		assertEquals(activity.getString(R.string.noRate), ShadowToast.getTextOfLatestToast());
		assertNotNull(fragment("rate"));

		// Five stars are saved at once and turn the dialog into a store prompt: the bar hides and
		// the message changes, so a second press opens the app's market page.
		rate(5);
		assertEquals(View.GONE, fragment("rate").getView().findViewById(R.id.rbApp).getVisibility());
		assertEquals(activity.getString(R.string.rateOnGoogle), ((TextView) fragment("rate").getView().findViewById(R.id.tvRateMessage)).getText().toString());
		assertEquals(5, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spRate), 0));
		fragment("rate").getView().findViewById(R.id.bRate).performClick();
		assertEquals("market://details?id=mivilio.mychannel", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateOneToThreeThanksAndStores() throws Exception {
		select(R.id.miRate);
		// the dialog comes back when the screen is recreated, as on rotation
		activity = controller.recreate().get();
		// Two stars close the dialog with the rateDone toast and are still saved.
		rate(2);
		waitFor(() -> fragment("rate") == null);
		assertEquals(activity.getString(R.string.rateDone), ShadowToast.getTextOfLatestToast());
		assertEquals(2, App.jcAds.sharedPreferences.getInt(activity.getString(R.string.spRate), 0));
	}

	@Test
	public void otherAppsShowsWebDialogOnlyWhenEnabled() throws Exception {
		select(R.id.miOtherApps);
		assertNotNull(fragment("WebMessageDialogFragment"));
		((DialogFragment) fragment("WebMessageDialogFragment")).dismiss();
		set(R.string.spShowOtherApps, false);
		// With the flag off the item adds no dialog.
		select(R.id.miOtherApps);
		assertNull(fragment("WebMessageDialogFragment"));
	}

	@Test
	public void inviteSignsInCountsOrCancelsAndLogoutCloses() throws Exception {
		// The stub session opens at once, which enables the logout item and brings up the requests
		// dialog with the invitation text.
		select(R.id.miInviteFriends);
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(menu.findItem(R.id.miLogoutFacebook).isEnabled());
		AlertDialog requests = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.facebookInvitetionMessage), shadowOf(requests).getMessage().toString());
		// Send completes with no error, which is counted as a Friend Invited hit on tracker -2.
		requests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> hits("UA-00000000-2").contains("Friend Invited"));

		select(R.id.miInviteFriends);
		// Cancel completes with a FacebookOperationCanceledException, which shows as the
		// facebookCanceld toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> activity.getString(R.string.facebookCanceld).equals(ShadowToast.getTextOfLatestToast()));

		// Logout closes the session and disables its own item.
		select(R.id.miLogoutFacebook);
		assertFalse(Session.getActiveSession().isOpened());
		assertFalse(menu.findItem(R.id.miLogoutFacebook).isEnabled());
	}
}
