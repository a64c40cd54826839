package mivilio.mychannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.Session;

import jc.ads.AdsBanner;
import jc.ads.FullScreenAd;

/**
 * The Class MainScreenActivity is the launcher screen, it shows the category list, the clip lists
 * and the ads banner
 * 
 */
public class MainScreenActivity extends FragmentActivity {
	
	/** The options menu, its log out item is enabled by the Facebook login.*/
	private Menu optionsMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_activity);
		// the library shows its dialogs and finishes the app through the main activity
		App.jcAds.mainActivity = this;
		// the banner registers itself on JCAds first, so the full screen ad can release it
		((LinearLayout)findViewById(R.id.llBanner)).addView(new AdsBanner(this, App.jcAds));
		App.jcFullScreenAd = new FullScreenAd(this, App.jcAds, true, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.flFragments, new CategoryListFragment()).commit();
		App.jcFullScreenAd.showFullScreenAd(App.jcFullScreenAd.AD_TYPE_START_APP, false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		optionsMenu = menu;
		// log out is offered only while a Facebook session is open
		Session session = Session.getActiveSession();
		menu.findItem(R.id.miLogoutFacebook).setEnabled(session != null && session.isOpened());
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.miRate:
				App.jcAds.showRateApp(this, false);
				return true;
			case R.id.miOtherApps:
				App.jcAds.showOtherApps(this);
				return true;
			case R.id.miInviteFriends:
				App.jcAds.inviteFacebookFriends(this, optionsMenu.findItem(R.id.miLogoutFacebook));
				return true;
			case R.id.miLogoutFacebook:
				App.jcAds.logoutFacebook(item);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Back returns from a clips list to the categories, on the categories it asks for the end app ad,
	// and the full screen ad finishes the screen once the ad is closed or refused
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			App.jcFullScreenAd.showFullScreenAd(App.jcFullScreenAd.AD_TYPE_END_APP, true);
		}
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
