/*
 * Loads this app's shared preferences, applies a saved interface language, counts launches, and
 * can start analytics trackers and fetch remote settings when the object is built. Remote settings
 * are fetched on an AsyncTask as a form-encoded HTTPS POST. The first object of the JSON reply is
 * written into preferences by updateAppSettings, and later calls such as
 * showApplicationNotifications, sendAnalysis and the rate and other-apps dialogs read those stored
 * values, falling back to DefaultSettings. The constructor sets sharedPreferences and editor
 * first, and every other method needs them. mainActivity is set by the UI-facing methods and is
 * the activity that dialogs attach to and that exit actions finish.
 */
package jc.tools;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JCTools {
    /**
     * Holds the most recently constructed instance; the constructor assigns it before doing
     * anything else.
     */
    static JCTools jcTools;

    public Context context;
    public FragmentActivity mainActivity;
    public SharedPreferences sharedPreferences;
    /**
     * One editor shared by every write in this class, so puts made by one method stay pending
     * until any later commit on this editor writes them.
     */
    public SharedPreferences.Editor editor;

    DefaultSettings defaultSettings;

    /**
     * The advanced tracker gets every event that passes sendAnalysis's switches. The basic tracker
     * gets only ANALYTICS_TYPE_BASIC events, and only while basic analytics are enabled.
     */
    Tracker googleAdvancedTracker , googleBasicTracker;

    // Analytics levels used by sendAnalysis
    public final int ANALYTICS_TYPE_BASIC = 0;        // Sent to the advanced tracker and, if enabled, to the basic tracker
    public final int ANALYTICS_TYPE_ADVANCED = 1;     // Sent to the advanced tracker only
    public final int ANALYTICS_TYPE_PACKAGE = 2;      // Sent to the advanced tracker only when package analytics are enabled


    /**
     * The order matters. Preferences must exist before setLanguage and the use count read them.
     * The use count is incremented after createAnalysisTrackers, so trackers created here see the
     * count from before this launch. For example, with 9 stored, the milestone check tests 9 and
     * then 10 is committed. The settings request that follows then sends 10.
     */
    public JCTools(Context context , DefaultSettings defaultSettings , boolean startAnalysis , boolean updateAppSettings)  {
        jcTools = this;
        this.context = context;

        this.defaultSettings = defaultSettings;

        setSharedPreferences();     // Create the shared prefernces objects
        setLanguage();              // Set Application Language according to the user Specific

        if (startAnalysis){
            createAnalysisTrackers();
        }

        // The launch counter starts at 1 when nothing is stored, because the default 0 is
        // incremented.
        int useCount = sharedPreferences.getInt(context.getString(R.string.spUseCount) , 0) + 1;
        editor.putInt(context.getString(R.string.spUseCount) , useCount).commit();

        if (updateAppSettings) {
            // A null parameter set is allowed here because getPrameters creates a new
            // ContentValues for it.
            getAppSettingsFromPHP(null, null);
        }
    }


    /**
     * Runs the settings request off the UI thread and applies the result on it. doInBackground
     * returns null when offline or when an exception escapes, and returns "no" for a non-200
     * response or a connection error. Otherwise it returns the JSON array text. A non-null
     * extraParameters is filled in place by getPrameters. The callback receives the whole array
     * only after the first element has been applied.
     */
    public void getAppSettingsFromPHP( final ContentValues extraParameters , final OnPostExcute onPostExcute){
        AsyncTask<String, Void, String> getDataThread = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                try{
                    // With both flags false, checkInternetConnection only reports connectivity and
                    // shows no toast or dialog, which keeps the background thread away from UI
                    // calls.
                    if (checkInternetConnection(false,false , null , null)){
                        return loadGeneralAppSettings(sharedPreferences.getString(context.getString(R.string.spPhpURL) , defaultSettings.phpURL) , extraParameters , onPostExcute);
                    }
                }catch (Exception e){
                    // Failures are reported as basic analytics, so they can reach both trackers.
                    sendAnalysis(ANALYTICS_TYPE_BASIC , "Getting Application Data" , "Fialed 0- " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Both null (offline or failed) and "no" (error response) leave the stored
                // settings unchanged and skip the callback.
                if (result == null || result.equals("no")){

                }else{
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Only the first object carries the settings; the callback still gets the
                        // whole array.
                        JSONObject jsonData = jsonArray.getJSONObject(0);
                        updateAppSettings(jsonData);
                        if(onPostExcute != null){
                            onPostExcute.onPostgetAppSettingsFromPHP(jsonArray);
                        }
                    } catch (JSONException e) {
                        // A parse error or a missing required key is only logged, and the callback
                        // is not invoked.
                        Log.e("aaa" , "JCTools\ngetAppSettingsFromPHP\n onPostExecute\n " + e.toString());
                    }
                }
            }
        };

        getDataThread.execute("");
    }

    /**
     * Generic POST to the caller's URL with only the caller's parameters, without the device
     * fields that getPrameters adds. loadAppData returns "<status>A---a<body>", and onPostExecute
     * splits that back into a status code and JSON.
     */
    public void getAppDataFromPHP(final String PHPUrl , final ContentValues extraParameters , final OnPostExcute onPostExcute , final String tag){
        AsyncTask<String, Void, String> getDataThread = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                try{
                    if (checkInternetConnection(false,false , null , null)){
                        return loadAppData(0 , PHPUrl , extraParameters , onPostExcute , tag);
                    }
                }catch (Exception e){
                    sendAnalysis(ANALYTICS_TYPE_BASIC , "Getting Application Data" , "Fialed 0- " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A null result comes only from the offline or exception path in doInBackground,
                // and in that case the callback is not called at all.
                if (result == null){

                }else{
                    // Splits on the same separator loadAppData writes. For example, "404A---anull"
                    // gives statusCode 404, and jsonArray stays null. The status is 0 when the
                    // connection failed before a response code was read. The callback runs for any
                    // non-null result, with a null array unless the status is 200 and the body
                    // parses.
                    String arrResult[] = result.split("A---a");
                    int statusCode = Integer.parseInt(arrResult[0]);
                    JSONArray jsonArray = null;
                    if (statusCode == 200){
                        try {
                            jsonArray = new JSONArray(arrResult[1]);

                        } catch (JSONException e) {
                            Log.e("aaa" , "jcTools\nJson excpetion\n" + e.toString());
                        }
                    }

                    if(onPostExcute != null){
                        onPostExcute.onPostgetAppDataFromPHP(jsonArray , tag , statusCode);
                    }

                }
            }
        };

        getDataThread.execute("");

    }
    /**
     * Makes at most two attempts. With tryNo 0, a non-200 response or any exception waits 500 ms
     * and recurses once with tryNo 1. A second failure returns the status followed by the
     * separator and the text "null". For example, a first 500 followed by a 200 returns the second
     * response.
     */
    private String loadAppData(int tryNo , String phpURL , ContentValues extraParameters , OnPostExcute onPostExcute , String tag){
        URL url;
        // Stays 0 if an exception happens before getResponseCode, so a failure then yields
        // "0A---anull".
        int responseCode = 0;
        String response = null , line;
        HttpsURLConnection conn = null;

        try {
            url = new URL(phpURL);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // extraParameters must be non-null here. getPHPPostString reads it directly, so a null
            // throws, is caught, and after the retry ends in the failure string.
            writer.write(getPHPPostString(extraParameters));
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            responseCode = conn.getResponseCode();
            if (responseCode == 200){
                InputStream inputStream = conn.getInputStream();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    // Each line gets a trailing newline, so the body ends in one. JSON parsing
                    // tolerates the trailing whitespace.
                    sb.append(line + "\n");
                }
                conn.disconnect();
                response = responseCode + "A---a" + sb.toString();
            }else{
                conn.disconnect();
                if (tryNo == 0){
                    // Sleeping here blocks only the AsyncTask worker thread, because this method
                    // is called from doInBackground.
                    Thread.sleep(500);
                    response = loadAppData(1 , phpURL , extraParameters , onPostExcute , tag);
                }else{
                    response = responseCode + "A---a" + null;
                }
            }
        } catch (Exception e) {
            if (conn != null) conn.disconnect();
            if (tryNo == 0){
                try {Thread.sleep(500);} catch (InterruptedException e1) {}
                response = loadAppData(1 , phpURL , extraParameters , onPostExcute , tag);
            }else{
                response = responseCode + "A---a" + null;
            }
        }
        return response;
    }
    /**
     * Makes a single attempt with no retry. It returns the raw body for HTTP 200 and "no" for any
     * other status or exception, and the caller treats "no" as no update.
     */
    private String loadGeneralAppSettings(String phpURL , ContentValues extraParameters , OnPostExcute onPostExcute) {
        URL url;
        String response = "";
        HttpsURLConnection conn = null;
        try {
            url = new URL(phpURL);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // getPrameters adds the device and app fields into the caller's ContentValues before
            // encoding.
            writer.write(getPHPPostString(getPrameters(extraParameters)));
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                String line;
                InputStream inputStream = conn.getInputStream();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    sb.append(line + "\n");
                }
                conn.disconnect();
                response = sb.toString();
            } else {
                conn.disconnect();
                response = "no";
            }
        }catch (Exception e){
            if (conn != null) conn.disconnect();
            Log.e("aaa" , "jcTools\nloadGeneralAppSettings\nconnection exception\n" + e.toString());
            response = "no";
        }
        return response;
    }
    /**
     * The whole update is gated on the applink key. Once it is present, each of the ten following
     * keys is required. A missing one throws JSONException before commit, and the puts already
     * made stay pending in the shared editor until the next commit anywhere in this class.
     */
    protected void updateAppSettings(JSONObject jsonData) throws JSONException {
        if(jsonData.has(context.getString(R.string.spApplink))){
            editor.putString(context.getString(R.string.spApplink) , jsonData.getString(context.getString(R.string.spApplink)));
            editor.putInt(context.getString(R.string.spUsesBeforeRate), jsonData.getInt(context.getString(R.string.spUsesBeforeRate)));
            editor.putString(context.getString(R.string.spBasicAnalyticsID), jsonData.getString(context.getString(R.string.spBasicAnalyticsID)));
            editor.putString(context.getString(R.string.spAdvancedAnalyticsID), jsonData.getString(context.getString(R.string.spAdvancedAnalyticsID)));
            editor.putBoolean(context.getString(R.string.spSendBasicAnalytics), jsonData.getBoolean(context.getString(R.string.spSendBasicAnalytics)));
            editor.putBoolean(context.getString(R.string.spSendPackageAnalytics), jsonData.getBoolean(context.getString(R.string.spSendPackageAnalytics)));
            editor.putInt(context.getString(R.string.spUseCountStep), jsonData.getInt(context.getString(R.string.spUseCountStep)));
            editor.putString(context.getString(R.string.spFacebookAppID), jsonData.getString(context.getString(R.string.spFacebookAppID)));
            editor.putString(context.getString(R.string.spOtherAppsUrl), jsonData.getString(context.getString(R.string.spOtherAppsUrl)));
            editor.putBoolean(context.getString(R.string.spShowOtherApps), jsonData.getBoolean(context.getString(R.string.spShowOtherApps)));

            // The full object is kept as text, so code can read fields that are not copied into
            // their own keys.
            editor.putString(context.getString(R.string.spAllAppData) , jsonData.toString());

            // The in-app message is replaced only when the server's number is greater than the
            // stored one. For example, with 3 stored and 4 received, the new message and type are
            // written. On the next fetch with 4 again nothing changes, so a type already cleared
            // to -1 stays cleared.
            if (jsonData.has("message") && sharedPreferences.getInt(context.getString(R.string.spMessageNo) , 0) < jsonData.getInt("messageNo")) {
                editor.putString(context.getString(R.string.spMessageTitle) , jsonData.getString(context.getString(R.string.spMessageTitle)));
                editor.putString(context.getString(R.string.spMessageString) , jsonData.getString(context.getString(R.string.spMessageString)));
                editor.putInt(context.getString(R.string.spMessageNo) , jsonData.getInt(context.getString(R.string.spMessageNo)));
                editor.putInt(context.getString(R.string.spMessageType) , jsonData.getInt(context.getString(R.string.spMessageType)));
            }
            // Uses the same rule for the web message: it is stored only when the server's web
            // message number exceeds the stored one, which keeps a dismissed type-1 web message
            // from coming back.
            if (jsonData.has(context.getString(R.string.spWebMessageURL)) && sharedPreferences.getInt(context.getString(R.string.spWebMessageNumber) , 0) < jsonData.getInt(context.getString(R.string.spWebMessageNumber))) {
                editor.putInt(context.getString(R.string.spWebMessageNumber) , jsonData.getInt(context.getString(R.string.spWebMessageNumber)));
                editor.putInt(context.getString(R.string.spWebMessageType) , jsonData.getInt(context.getString(R.string.spWebMessageType)));
                editor.putString(context.getString(R.string.spWebMessageURL) , jsonData.getString(context.getString(R.string.spWebMessageURL)));
                editor.putString(context.getString(R.string.spWebMessageOkURL) , jsonData.getString(context.getString(R.string.spWebMessageOkURL)));
                editor.putString(context.getString(R.string.spWebMessageTitle) , jsonData.getString(context.getString(R.string.spWebMessageTitle)));
                editor.putString(context.getString(R.string.spWebMessageString) , jsonData.getString(context.getString(R.string.spWebMessageString)));
                editor.putInt(context.getString(R.string.spWebMessageButtons) , jsonData.getInt(context.getString(R.string.spWebMessageButtons)));
            }

            editor.commit();
        }
    }

    /**
     * Adds to and returns the same ContentValues. It fills in the launch count and the last seen
     * message numbers, so the server can tell which messages are new, plus app version, installer,
     * device, language and country. Lookup failures fall back to "0" or "no" instead of throwing.
     */
    private ContentValues getPrameters(ContentValues extraParameters){
        if (extraParameters == null){
            extraParameters = new ContentValues();
        }

        extraParameters.put(context.getString(R.string.spUseCount) , "" + sharedPreferences.getInt(context.getString(R.string.spUseCount) , 0));
        extraParameters.put(context.getString(R.string.spMessageNo) , "" + sharedPreferences.getInt(context.getString(R.string.spMessageNo) , 0));
        extraParameters.put(context.getString(R.string.spWebMessageNumber) , "" + sharedPreferences.getInt(context.getString(R.string.spWebMessageNumber) , 0));

        extraParameters.put("database_password" , "DATABASE_PASSWORD_PLACEHOLDER");

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            extraParameters.put("verssionCode" , "" + pInfo.versionCode);

            String installer = context.getPackageManager().getInstallerPackageName(pInfo.packageName);

            // getInstallerPackageName returns null when no installer is recorded, and "no" keeps
            // the form value non-null for the String cast in getPHPPostString.
            if(installer == null){
                installer = "no";
            }

            extraParameters.put("store" , installer);

        } catch (PackageManager.NameNotFoundException e) {
            extraParameters.put("verssionCode" , "0");
            extraParameters.put("store" , "no");
        }

        extraParameters.put("manufactur" , android.os.Build.MANUFACTURER);
        extraParameters.put("brand" , android.os.Build.BRAND );
        extraParameters.put("model" ,android.os.Build.MODEL);

        try {
            // Sends a three-letter ISO 639-2 code normally, but the two-letter default language if
            // that lookup throws, so the server can get either form.
            extraParameters.put("language" , context.getResources().getConfiguration().locale.getISO3Language());
        }catch (Exception e){
            extraParameters.put("language" , Locale.getDefault().getLanguage());
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null){
                extraParameters.put("country"  , tm.getNetworkCountryIso());
                // Every settings request also sends the country as a package analytics event,
                // subject to the package switch.
                sendAnalysis(ANALYTICS_TYPE_PACKAGE , "country" ,tm.getNetworkCountryIso());
            }else{
                extraParameters.put("country"  , "no");
            }

        }catch (Exception e){
            extraParameters.put("country"  , "no");
        }

        return extraParameters;
    }
    /**
     * Builds an application/x-www-form-urlencoded body as key=value pairs joined by "&", in the
     * set's iteration order. For example, values a="1" and b="x y" encode as "a=1&b=x+y" in either
     * order. Each value is cast to String, so only String values may be put into the ContentValues
     * passed here.
     */
    private String getPHPPostString(ContentValues params) {

        StringBuilder result = new StringBuilder();

        Set set = params.valueSet();
        Iterator itr = set.iterator();

        while(itr.hasNext()){
            Map.Entry me = (Map.Entry)itr.next();
            String key = me.getKey().toString();
            Object value = me.getValue();

            try {
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode((String) value, "UTF-8"));

                // Checking hasNext after appending places "&" only between pairs, never at the
                // end.
                if (itr.hasNext()){
                    result.append("&");
                }
            } catch (UnsupportedEncodingException e) {

            }

        }

        return result.toString();
    }


    /**
     * Stored types mean: -1 nothing pending, 1 show once and then clear, 2 show on every call, 3
     * show with exit so that OK finishes mainActivity. Returns false when both types are negative,
     * or when there is no usable activity and recall is false. With recall, it starts
     * TransparentActivity in a new task and returns true without showing anything.
     */
    public boolean showApplicationNotifications(FragmentActivity mainActivity , boolean recall){
        int messageType = sharedPreferences.getInt(context.getString(R.string.spMessageType) , -1);
        int webMessageType = sharedPreferences.getInt(context.getString(R.string.spWebMessageType) , -1);

        if (messageType < 0 && webMessageType < 0){
            return false;
        }

        // A null argument keeps the activity stored by an earlier call.
        if(mainActivity != null){
            this.mainActivity = mainActivity;
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an activity.
        if (this.mainActivity == null || this.mainActivity.isFinishing() ){
            if (recall){
                Intent intent = new Intent();
                intent.setClass(context , TransparentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        }


        if(messageType > 0){
            switch (messageType){
                case 1:
                    // Passes TransparentActivity.active as the exit flag, so when this is shown
                    // while that activity is active, OK finishes mainActivity.
                    showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spMessageString) , "") , TransparentActivity.active);
                    editor.putInt(context.getString(R.string.spMessageType) , -1).commit();
                    break;

                case 2:
                    showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spMessageString) , "") , TransparentActivity.active);
                    break;

                case 3:
                    showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spMessageString) , "") , true);
                    break;
            }
        }


        if(webMessageType > 0){
            // When offline, the web message's title and text are shown as a plain alert with the
            // same type rules, and the method returns at once.
            if (!checkInternetConnection(false,false , null , null)){
                switch (webMessageType){
                    case 1:
                        showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spWebMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spWebMessageString) , "") , TransparentActivity.active);
                        editor.putInt(context.getString(R.string.spWebMessageType) , -1).commit();
                        break;

                    case 2:
                        showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spWebMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spWebMessageString) , "") , TransparentActivity.active);
                        break;

                    case 3:
                        showAlert(this.mainActivity , sharedPreferences.getString(context.getString(R.string.spWebMessageTitle) , "") , sharedPreferences.getString(context.getString(R.string.spWebMessageString) , "") , true);
                        break;
                }

                return true;
            }else{
                // When online, the web page dialog is shown, and both the receipt event and the
                // shown label carry the stored web message number (-1 if none is stored).
                sendAnalysis(ANALYTICS_TYPE_PACKAGE ,"Web Message Recived" , "Web Message Recived No. " + sharedPreferences.getInt(context.getString(R.string.spWebMessageNumber) , -1));
                int type = webMessageType;
                if (TransparentActivity.active){
                    // Whenever TransparentActivity.active is set, the fragment gets type 3
                    // whatever the stored type is.
                    type = 3;
                }
                WebDialogFragment newFragment = new WebDialogFragment(this, sharedPreferences.getString(context.getString(R.string.spWebMessageURL) , null),
                                                                            sharedPreferences.getString(context.getString(R.string.spWebMessageTitle) , null),
                                                                            sharedPreferences.getString(context.getString(R.string.spWebMessageOkURL) , null)
                                                                            , "Web Messamge Shown No." + sharedPreferences.getInt(context.getString(R.string.spWebMessageNumber) , -1)
                                                                            , type , sharedPreferences.getInt(context.getString(R.string.spWebMessageButtons) , 1) , 0);

                newFragment.show(this.mainActivity.getSupportFragmentManager(), "WebMessageDialogFragment");

                // Re-reads the stored type, and only type 1 is cleared, so type 2 and 3 web
                // messages are shown again on later calls.
                if(sharedPreferences.getInt(context.getString(R.string.spWebMessageType) , 1) == 1){
                    editor.putInt(context.getString(R.string.spWebMessageType) , -1).commit();
                }
            }
        }

        return true;
    }


    /**
     * One editor is created and shared by every write in this object.
     */
    private void setSharedPreferences(){
        // Creates the preferences and the editor only when missing, so repeated calls keep the
        // same editor and its pending changes.
        if (sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(defaultSettings.sharedPreferencesFileName , Context.MODE_PRIVATE);
        }

        if (editor == null){
            editor = sharedPreferences.edit();
        }
    }

    public void startAnalysis() {
        createAnalysisTrackers();
    }
    /**
     * Defaults the event value to 1.
     */
    public void sendAnalysis(int type, String actionSource , String action ){
        sendAnalysis(type , actionSource , action , 1);
    }
    /**
     * Nothing is sent unless the master analytics switch is on. A PACKAGE event also needs the
     * package switch, and is then handled as ADVANCED. Results: BASIC with basic analytics on goes
     * to both trackers, ADVANCED goes to the advanced tracker only, and PACKAGE with the package
     * switch off is dropped.
     */
    public void sendAnalysis(int type , String actionSource , String action , long value ){
        if (sharedPreferences.getBoolean(context.getString(R.string.spSendAnalytics) , defaultSettings.sendAnalytics)){
            if (type == ANALYTICS_TYPE_PACKAGE){
                if(!sharedPreferences.getBoolean(context.getString(R.string.spSendPackageAnalytics) , defaultSettings.sendPackageAnalytics)){
                    return;
                }
                type = ANALYTICS_TYPE_ADVANCED;
            }

            if (googleAdvancedTracker == null){
                // Trackers are created lazily. createAnalysisTrackers calls back into
                // sendAnalysis, but the tracker fields are assigned before those calls, so the
                // nested calls don't create trackers again.
                createAnalysisTrackers();
            }

            googleAdvancedTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(defaultSettings.analyticsCategory)
                    .setAction(actionSource)
                    .setLabel(action)
                    .setValue(value)
                    .build());

            if (type == ANALYTICS_TYPE_BASIC && sharedPreferences.getBoolean(context.getString(R.string.spSendBasicAnalytics) , defaultSettings.sendBasicAnalytics)){

                // This branch is reached only with both the master and basic switches on, which
                // are the same conditions createAnalysisTrackers needs to build the basic tracker.
                if (googleBasicTracker == null){
                    createAnalysisTrackers();
                }

                googleBasicTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(defaultSettings.analyticsCategory)
                        .setAction(actionSource)
                        .setLabel(action)
                        .setValue(value)
                        .build());
            }
        }
    }

    /**
     * Creates only the missing trackers whose switches are on. Tracker IDs come from stored remote
     * settings first and defaults second, so a changed ID affects only trackers created later.
     * When at least one tracker is created, it logs start, manufacturer and use-count events and
     * activates Facebook app events.
     */
    void createAnalysisTrackers(){

        boolean create = false;

        if ( googleAdvancedTracker == null && sharedPreferences.getBoolean(context.getString(R.string.spSendAnalytics) , defaultSettings.sendAnalytics)){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            googleAdvancedTracker = analytics.newTracker(sharedPreferences.getString(context.getString(R.string.spAdvancedAnalyticsID) , defaultSettings.advancedAnalyticsID));
            googleAdvancedTracker.enableAutoActivityTracking(true);
            googleAdvancedTracker.enableExceptionReporting(true);

            create = true;
        }

        if (googleBasicTracker == null && sharedPreferences.getBoolean(context.getString(R.string.spSendBasicAnalytics) , defaultSettings.sendBasicAnalytics) && sharedPreferences.getBoolean(context.getString(R.string.spSendAnalytics) , defaultSettings.sendAnalytics)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            googleBasicTracker = analytics.newTracker(sharedPreferences.getString(context.getString(R.string.spBasicAnalyticsID) , defaultSettings.basicAnalyticsID));
            googleBasicTracker.enableAutoActivityTracking(false);
            googleBasicTracker.enableExceptionReporting(true);

            create =true;
        }

        if(create){
            sendAnalysis(ANALYTICS_TYPE_BASIC, "App Started", "Analysis Started" );
            sendAnalysis(ANALYTICS_TYPE_PACKAGE, "Manufactur", android.os.Build.MANUFACTURER);

            int useCount = sharedPreferences.getInt(context.getString(R.string.spUseCount) , 0);
            // Logs the launch count only at multiples of the step. For example, with step 5, count
            // 10 sends "Use Count 10" and count 11 sends nothing. The step must not be zero, or
            // the modulo throws.
            if (useCount % sharedPreferences.getInt(context.getString(R.string.spUseCountStep) , defaultSettings.useCountStep) == 0){
                sendAnalysis(ANALYTICS_TYPE_PACKAGE , "App Started" , "Use Count " + useCount);
            }

            AppEventsLogger.activateApp(context  , sharedPreferences.getString(context.getString(R.string.spFacebookAppID) , defaultSettings.facebookAppID));
        }

    }


    /**
     * Counts as connected only when an active network exists and reports isConnected. When
     * offline, the no-internet dialog is shown only if none is already visible, showDialog is set
     * and mainActivity is alive, with dialogTag as its fragment tag. Background callers pass false
     * for both flags, as the AsyncTasks here do.
     */
    public boolean checkInternetConnection(boolean toast , boolean showDialog , String dialogTag , OnPostExcute onPostExcute){
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                connected = true;
            }else{
                connected = false;
            }
        }else{
            connected = false;
        }

        if (!connected){
            if (!NoInternetDialogFragment.visible && showDialog && mainActivity != null && !mainActivity.isFinishing()) {
                NoInternetDialogFragment dialog = new NoInternetDialogFragment(this , mainActivity , onPostExcute);
                dialog.show(this.mainActivity.getSupportFragmentManager(), dialogTag);
            }
            if (toast){
                Toast.makeText(context, R.string.noInternetConection,Toast.LENGTH_LONG).show();
            }
        }

        return connected;
    }
    /**
     * Defaults to a non-cancelable dialog.
     */
    public void showAlert(final FragmentActivity activity , String titel , String message , final boolean exit){
        showAlert(activity , titel , message , exit , false);
    }
    /**
     * Defaults to the OK and Cancel resource labels, with no actions attached.
     */
    public void showAlert(final FragmentActivity activity , String titel , String message , final boolean exit , boolean cancelable){
        showAlert(activity, titel, message, exit, cancelable,
                context.getString(R.string.ok), context.getString(R.string.cancel),
                null, null);
    }
    /**
     * The dialog is built on the activity argument, but exit and "Exit" finish the mainActivity
     * field, which can be a different activity. The negative button and the cancel listener finish
     * it only when cancelAction is "Exit".
     */
    public void showAlert(final FragmentActivity activity , String titel , String message , final boolean exit , boolean cancelable, String okBottonString, String cancelBottonString,
                          final String okAction, final String cancelAction){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(titel);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setIcon(R.drawable.ic_warning);
        alertDialogBuilder.setPositiveButton(okBottonString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exit && mainActivity != null){
                    mainActivity.finish();
                }
                if (okAction != null){
                    if (okAction.equals("Agree")){

                    }
                }
            }
        });


        if (cancelable){
            alertDialogBuilder.setNegativeButton(cancelBottonString , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(cancelAction != null && cancelAction.equals("Exit") && mainActivity != null){
                        mainActivity.finish();
                    }
                }

            });
        }else{
            // Without a negative button, back and outside touches don't dismiss the dialog, so OK
            // is the only way out.
            alertDialogBuilder.setCancelable(false);
        }

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cancelAction != null && cancelAction.equals("Exit") && mainActivity != null){
                    mainActivity.finish();
                }
            }
        });
        alertDialogBuilder.show();
    }


    /**
     * The stored value "no" (also the default) means keep the device language. Any other value
     * becomes the default locale and the application resources' locale. It must run after
     * setSharedPreferences.
     */
    public void setLanguage(){
        String langauge = sharedPreferences.getString( context.getString(R.string.spInterfaceLangauge), "no" );
        if (!langauge.equals("no")) {
            Locale locale = new Locale( langauge );
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            context.getApplicationContext().getResources().updateConfiguration(config, null);
        }
    }

    /**
     * Acts only when no session is open. It opens one with the login UI shown. Once the session
     * opens, it enables the logout item, logs the login, and calls inviteFacebookFriends, which
     * now finds the open session and shows the invite dialog. It relies on mainActivity, which
     * inviteFacebookFriends assigns before calling here.
     */
    private void facebookLogin(final MenuItem logoutMenuItem){

        Session openActiveSession = Session.getActiveSession();
        if (openActiveSession == null || !openActiveSession.isOpened()) {
            Session.StatusCallback statusCallback = new Session.StatusCallback() {
                @Override
                public void call(final Session session, SessionState state, Exception exception) {
                    if (session == null || !session.isOpened()){

                        return;
                    }else{
                        if(logoutMenuItem != null){
                            logoutMenuItem.setEnabled(true);
                            sendAnalysis(ANALYTICS_TYPE_PACKAGE, "Facebook", "Logedin");
                        }

                        inviteFacebookFriends(mainActivity, logoutMenuItem);

                    }
                }
            };

            Session.openActiveSession(mainActivity, true, statusCallback);
        }


    }

    /**
     * logoutMenuItem must be non-null. It is disabled even when no session existed.
     */
    public void logoutFacebook(MenuItem logoutMenuItem) {
        Session openActiveSession = Session.getActiveSession();

        if (openActiveSession != null){
            openActiveSession.close();
        }

        logoutMenuItem.setEnabled(false);
    }

    /**
     * Shows the friend request dialog when a session is open; otherwise it logs in first, and the
     * login callback returns here.
     */
    public void inviteFacebookFriends(FragmentActivity mainActivity, MenuItem logoutMenuItem) {

        this.mainActivity = mainActivity;

        Session openActiveSession = Session.getActiveSession();

        if( openActiveSession != null && openActiveSession.isOpened()){
            Bundle params = new Bundle();
            params.putString("message", context.getString(R.string.facebookInvitetionMessage));

            // Invoke the dialog
            WebDialog requestsDialog = (
                    new WebDialog.RequestsDialogBuilder(mainActivity, Session.getActiveSession(), params))
                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            if (error != null) {
                                if (error instanceof FacebookOperationCanceledException) {
                                    Toast.makeText(context, context.getString(R.string.facebookCanceld), Toast.LENGTH_SHORT).show();

                                    sendAnalysis(ANALYTICS_TYPE_PACKAGE, "Facebook", "Friend Invition - canceled");
                                } else {
                                    Toast.makeText(context, context.getString(R.string.internetRequired), Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                if (values != null) {
                                    // Count the invited friends ("to[0]", "to[1]", ...)
                                    int i = 0;
                                    while (true) {
                                        if (values.containsKey("to[" + i + "]")) {
                                            i++;
                                        }else{
                                            break;
                                        }
                                    }

                                    sendAnalysis(ANALYTICS_TYPE_PACKAGE, "Facebook", "Friend Invited" ,i );
                                } else {
                                    // A completion with no error and no values is treated as a
                                    // cancel.
                                    sendAnalysis(ANALYTICS_TYPE_PACKAGE, "Facebook", "Friend Invition - canceled");
                                    Toast.makeText(context, context.getString(R.string.facebookCanceld), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).build();

            requestsDialog.show();

        }else{
            facebookLogin(logoutMenuItem);
        }

    }

    /**
     * Shown only when the show-other-apps flag is on and the device is online. When offline,
     * checkInternetConnection shows a toast instead.
     */
    public void showOtherApps(FragmentActivity mainActivity) {
        this.mainActivity = mainActivity;
        if (sharedPreferences.getBoolean(mainActivity.getString(R.string.spShowOtherApps) , defaultSettings.showOtherApps) && checkInternetConnection(true, false, null, null)) {
            WebDialogFragment newFragment = new WebDialogFragment(this, sharedPreferences.getString(mainActivity.getString(R.string.spOtherAppsUrl) , defaultSettings.otherAppsLink),
                    "", "", "Stop Ads Web Shown", 1, 4, 0);
            newFragment.show(mainActivity.getSupportFragmentManager(), "WebMessageDialogFragment");
        }
    }

    /**
     * With followMinimum, the dialog needs the launch count to reach the stored uses-before-rate.
     * When nothing is stored, useCountStep is the fallback. For example, count 7 against threshold
     * 5 shows the dialog, and count 3 does not.
     */
    public void showRateApp(FragmentActivity mainActivity , boolean followMinimum) {
        this.mainActivity = mainActivity;

        // Shown only when online, and otherwise a toast is shown. With followMinimum, only once the
        // use count has reached the uses before rate.
        if ((!followMinimum || sharedPreferences.getInt(context.getString(R.string.spUseCount) , 0) >= sharedPreferences.getInt(context.getString(R.string.spUsesBeforeRate) , defaultSettings.useCountStep))
                && checkInternetConnection(true, false, null, null)) {
            RateDialogFragment newFragment = new RateDialogFragment(this , mainActivity , defaultSettings);
            newFragment.show(mainActivity.getSupportFragmentManager(), "rate");
        }
    }
}
