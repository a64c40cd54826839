package mivilio.mychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void startPaintsDefaultCategoriesAndOpensOne() throws Exception {
		// the server has no categories script there, so only the saved or default list can show
		MyChannelDefaultSettings.clipListPhpURL = SERVER + "missing/";
		MainScreenActivity activity = launch();
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.llCategoryList);
		assertEquals(Arrays.asList("News", "Sports"), texts(categories));
		assertEquals(1, App.jcAds.sharedPreferences.getInt(app.getString(R.string.spUseCount), 0));
		// the start app ad was asked for, and refused on the first use
		assertTrue(hits("UA-00000000-2").contains("Ad Requested while in free limit - type - 1"));

		categories.getChildAt(0).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.flFragments) instanceof ClipsListFragment);
		assertTrue(activity.findViewById(R.id.llClips) != null);
		// its groups request to the missing script ends in the error alert, so no reply reaches the next test
		waitFor(() -> latestAlert() != null);
	}
}
