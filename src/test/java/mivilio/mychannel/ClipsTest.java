/*
 * Opens a category through the painted category list and checks the clips screen built from the
 * stub server's reply: the group spinner, the first page of clips, a picked group, newer clips
 * after a pull down at the top, older clips at the bottom, a malformed clip reply, and a tapped
 * clip. openCategory fills the activity and clips fields that title and the tests read, so each
 * test calls it first.
 */
package mivilio.mychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 to 8: a category's groups and clips, a group picked, pull down, the bottom, a tapped clip. */
public class ClipsTest extends AppTestCase {
	/**
	 * Both fields stay null until openCategory runs.
	 */
	MainScreenActivity activity;
	LinearLayout clips;

	/** Starts the app and opens the category at the index, once the server's list is painted. */
	void openCategory(int index) throws Exception {
		activity = launch();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		waitFor(() -> categories.getChildCount() == 3);
		categories.getChildAt(index).performClick();
		// The click replaces the category list with the clips fragment; llClips can be looked up
		// only once that fragment is in place.
		waitFor(() -> activity.findViewById(R.id.llClips) != null);
		clips = (LinearLayout) activity.findViewById(R.id.llClips);
	}

	/**
	 * Index 0 is the top row, which holds the newest clip.
	 */
	String title(int index) {
		return ((TextView) clips.getChildAt(index).findViewById(R.id.tvClipTitle)).getText().toString();
	}

	@Test
	public void openCategoryShowsGroupsAndNewestClips() throws Exception {
		openCategory(0);
		Spinner groups = (Spinner) activity.findViewById(R.id.sGroups);
		// Ten rows is the first page of News; the spinner adapter is awaited too before the groups
		// are read.
		waitFor(() -> clips.getChildCount() == 10 && groups.getAdapter() != null);
		assertEquals(View.VISIBLE, groups.getVisibility());
		assertEquals(Arrays.asList("All", "World", "Local"), Arrays.asList(groups.getAdapter().getItem(0), groups.getAdapter().getItem(1), groups.getAdapter().getItem(2)));
		// The top row is clip 12, showing its title, description and added date in that order.
		assertEquals(Arrays.asList("Late edition", "News clip 12", "Added on 2026-11-12"), texts(clips.getChildAt(0).findViewById(R.id.llClipData)));
		assertEquals("Storm warning", title(9));
		TextView title = (TextView) clips.getChildAt(0).findViewById(R.id.tvClipTitle);
		// An unvisited title is drawn in com_facebook_blue; a tap switches it to vLink.
		assertEquals(activity.getResources().getColor(R.color.com_facebook_blue), title.getCurrentTextColor());
		// The refresh bar is GONE again, so the first request is over.
		assertEquals(View.GONE, activity.findViewById(R.id.pbClipsRefresh).getVisibility());
	}

	@Test
	public void categoryWithoutGroupsHidesSpinner() throws Exception {
		// Sports has two clips and no groups, so the spinner is hidden.
		openCategory(1);
		waitFor(() -> clips.getChildCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.sGroups).getVisibility());
		assertEquals("Marathon", title(0));
	}

	@Test
	public void pickingGroupReloadsItsClips() throws Exception {
		openCategory(0);
		Spinner groups = (Spinner) activity.findViewById(R.id.sGroups);
		waitFor(() -> clips.getChildCount() == 10 && groups.getAdapter() != null);
		// Index 2 is Local; its six clips replace the ten shown for All.
		groups.setSelection(2);
		waitFor(() -> clips.getChildCount() == 6);
		assertEquals("Late edition", title(0));
		assertEquals("Election night", title(5));
	}

	@Test
	public void clipWithMissingOrWrongIdShowsErrorAndEndsLoading() throws Exception {
		openCategory(1);
		waitFor(() -> clips.getChildCount() == 2);
		ClipsListFragment fragment = (ClipsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flFragments);
		View more = activity.findViewById(R.id.pbClipsContinue);
		// A missing id and a non-numeric id must both be handled as a failed reply.
		for (Object id : new Object[] {null, "new"}) {
			// a load of older clips is under way when the reply comes
			more.setVisibility(View.VISIBLE);
			JSONObject clip = new JSONObject().put(activity.getString(R.string.dbClipId), id).put(activity.getString(R.string.dbClipTitle), "Bad clip");
			// The reply goes straight to the fragment; the tag begins with 2, the type getClips
			// uses for older items.
			fragment.onPostgetAppDataFromPHP(new JSONArray().put(clip), "2 get clips", 200);
			// The continue bar is hidden again, since its visibility marks a pending request and a
			// stuck one would block the next bottom load.
			assertEquals(View.GONE, more.getVisibility());
			assertEquals("Error - The server could not be reached, please try again later.", latestAlert());
			// Reset so the next round reads only its own alert.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void pullDownAtTopInsertsNewerClips() throws Exception {
		openCategory(0);
		waitFor(() -> clips.getChildCount() == 10);
		serveWithNewClips(13, 14);
		View list = activity.findViewById(R.id.svClipsList);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 250, 0));
		// The list is at the top and the finger is dragged 120 pixels down, from y 200 to 320,
		// which must start a request for newer clips.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 320, 0));
		waitFor(() -> clips.getChildCount() == 12);
		// Newer clips go above the old first row, newest first: 14, then 13.
		assertEquals(Arrays.asList("Clip 14", "Clip 13", "Late edition"), Arrays.asList(title(0), title(1), title(2)));
	}

	@Test
	public void scrollingToBottomAppendsOlderClips() throws Exception {
		openCategory(0);
		waitFor(() -> clips.getChildCount() == 10 && clips.getHeight() > 0);
		// Scrolling by the content height makes t plus the view height reach the child's bottom,
		// so onScrollChanged calls getClips(2).
		activity.findViewById(R.id.svClipsList).scrollTo(0, clips.getHeight());
		waitFor(() -> clips.getChildCount() == 12);
		// The two older clips are appended after the old last row, index 9.
		assertEquals(Arrays.asList("Storm warning", "Election night", "Morning bulletin"), Arrays.asList(title(9), title(10), title(11)));
	}

	@Test
	public void tappingClipOpensItsUrlAndMarksItVisited() throws Exception {
		openCategory(0);
		waitFor(() -> clips.getChildCount() == 10);
		TextView title = (TextView) clips.getChildAt(0).findViewById(R.id.tvClipTitle);
		title.performClick();
		// Robolectric records the started intent instead of opening it.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://video.example/watch?v=news12", opened.getDataString());
		assertEquals(activity.getResources().getColor(R.color.vLink), title.getCurrentTextColor());
		// The visited clip ids are stored each wrapped in #, here #12#.
		assertEquals("#12#", App.jcAds.sharedPreferences.getString(activity.getString(R.string.spEvalutedClips), ""));
		assertEquals(1, Collections.frequency(hits("UA-00000000-2"), "Video Reqested - 12"));
		// The tap also asks for an in app functional ad, type 3, and that request falls within the
		// free limit.
		assertTrue(hits("UA-00000000-2").contains("Ad Requested while in free limit - type - 3"));

		// the list built again keeps the visited colour
		assertEquals(activity.getResources().getColor(R.color.vLink), new ClipLayout(((ClipLayout) clips.getChildAt(0)).clipJSON, activity).tvClipTitle.getCurrentTextColor());
	}
}
