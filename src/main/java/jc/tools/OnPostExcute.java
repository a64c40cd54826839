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
     * @param appDataSearchInTable data value to be searched
     * @param appDataReturnSelect  index of data to be return from search result
     */
    void onPostgetAppDataFromPHP(JSONArray appData, String appDataSearchInTable, int appDataReturnSelect);

    /**
     * when internet comes back.
     *
     * @param Tag the tag of the dialog when no Internet Dialog was shown
     */
    void onInternetBack(String Tag);


}
