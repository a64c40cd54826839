package jc.tools;

import org.json.JSONArray;

/**
 * methods for getting data from Php
 */
public interface OnPostExcute {


    /**
     * get the app settings from php
     *
     * @param appSettings jsonArray
     */
    void onPostgetAppSettingsFromPHP(JSONArray appSettings);

    /**
     * get the app data from php
     *
     * @param appData               jsonArray
     * @param tag                  the tag given with the request
     * @param statusCode           the HTTP status code of the reply
     */
    void onPostgetAppDataFromPHP(JSONArray appData, String tag, int statusCode);

    /**
     * when internet comes back.
     *
     * @param tag the tag of the dialog when no Internet Dialog was shown
     */
    void onInternetBack(String tag);


}
