package mivilio.mychannel;

import android.app.Application;
import android.util.Log;

import jc.ads.FullScreenAd;
import jc.ads.JCAds;

/**
 * The Class App is docking the JC Ads Library and the default application settings
 * 
 */
public class App extends Application {
	/**
	 * Only one JCAds instance is created per process, and every screen reaches the library through
	 * this static field.
	 */
	static JCAds jcAds;
	static MyChannelDefaultSettings dramaDefaultSettings;
	static FullScreenAd jcFullScreenAd;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// set the default values of the app, this needs to be done before JCAds initialization
		dramaDefaultSettings = new MyChannelDefaultSettings(this);
		Log.e("aaa", "App Created");
		// initiate JCAds Library
		if(jcAds == null){
			// The null check keeps an existing instance if onCreate runs again in the same
			// process.
			jcAds = new JCAds(this, dramaDefaultSettings, false, false);
		}
	}
}
