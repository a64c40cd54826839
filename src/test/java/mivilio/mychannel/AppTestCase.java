package mivilio.mychannel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Starts the stub server and the app as Android does: App from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** The server address the app is set to; tests that point it elsewhere get it back here. */
	static final String SERVER = MyChannelDefaultSettings.clipListPhpURL;
	App app;
	ActivityController<? extends MainScreenActivity> controller;

	@Before
	public void startApp() throws Exception {
		StubServer.start();
		System.clearProperty("stub.data");
		MyChannelDefaultSettings.clipListPhpURL = SERVER;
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
		controller = Robolectric.buildActivity(launcher.asSubclass(MainScreenActivity.class), intent).setup();
		return controller.get();
	}

	/** Idles the main looper until the condition holds, while the server's replies come in. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Stores a setting as the settings reply would; the reply itself is kept away. */
	void set(int key, Object value) {
		App.jcAds.editor.putString(app.getString(R.string.spPhpURL), SERVER + "missing.php");
		String name = app.getString(key);
		if (value instanceof Boolean) App.jcAds.editor.putBoolean(name, (Boolean) value);
		else if (value instanceof Integer) App.jcAds.editor.putInt(name, (Integer) value);
		else App.jcAds.editor.putString(name, (String) value);
		App.jcAds.editor.commit();
	}

	/** Serves data.json with clips of the given ids added to News, group World. */
	static void serveWithNewClips(int... ids) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		for (int id : ids) {
			data.getJSONArray("clips").put(new JSONObject().put("id", id).put("category", 1).put("group", 1).put("title", "Clip " + id)
					.put("description", "New clip").put("url", "https://video.example/" + id).put("date", "2026-12-16"));
		}
		Files.write(Paths.get("target/data-test.json"), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stub.data", "target/data-test.json");
	}

	/** The labels of the analytics hits that reached the tracker with this id. */
	static List<String> hits(String trackerId) {
		List<String> labels = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			if (item.msg.startsWith(trackerId + " ")) labels.add(item.msg.replaceAll(".*label=([^,}]*).*", "$1"));
		}
		return labels;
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

	/** Title and message of the latest alert shown. */
	static String latestAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getTitle() + " - " + shadowOf(alert).getMessage();
	}
}
