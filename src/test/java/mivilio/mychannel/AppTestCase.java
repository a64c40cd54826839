package mivilio.mychannel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Starts the stub server and the app as Android does: App from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	App app;

	@Before
	public void startApp() throws Exception {
		StubServer.start();
		System.clearProperty("stub.data");
		MyChannelDefaultSettings.clipListPhpURL = "https://localhost:8443/";
		app = (App) RuntimeEnvironment.getApplication();
		// App keeps one JCAds a process; a new test's Application gets its own, as a new process would
		if (App.jcAds.context != app) {
			App.jcAds = null;
			app.onCreate();
		}
	}

	MainScreenActivity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return (MainScreenActivity) Robolectric.buildActivity(launcher.asSubclass(MainScreenActivity.class), intent).setup().get();
	}

	/** Idles the main looper until the condition holds, while the server's replies come in. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}

	void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The texts of the visible text views under a view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
