package mivilio.mychannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import jc.ads.AdsBanner;
import jc.ads.FullScreenAd;

/**
 * The Class MainScreenActivity is the launcher screen, it shows the category list, the clip lists
 * and the ads banner
 * 
 */
public class MainScreenActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_activity);
		// the library shows its dialogs and finishes the app through the main activity
		App.jcAds.mainActivity = this;
		App.jcFullScreenAd = new FullScreenAd(this, App.jcAds, true, true);
		((LinearLayout)findViewById(R.id.llBanner)).addView(new AdsBanner(this, App.jcAds));
		getSupportFragmentManager().beginTransaction().replace(R.id.flFragments, new CategoryListFragment()).commit();
	}
	
	/**
	 * Shows a fragment in place of the current one, Back returns to the current one.
	 *
	 * @param fragment the fragment to show
	 * @param transition the fragment transition, -1 for none
	 */
	void showFragment(Fragment fragment, int transition){
		getSupportFragmentManager().beginTransaction().replace(R.id.flFragments, fragment).addToBackStack(null).commit();
	}
}
