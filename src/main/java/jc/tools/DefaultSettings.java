package jc.tools;

/**
 * Class Contains the Basic Setting, that each app must include at least
 * For More Settings, extends this class...
 */
public abstract class DefaultSettings {

    /**
     * The Shared preferences File name.
     */
    public String sharedPreferencesFileName;
    /**
     * URL of the PHP file to get Application Settings from.
     */
    public String phpURL;

    /**
     * The Facebook Application ID.
     */
    public String facebookAppID;

    /**
     * Basic Google analytics ID.
     */
    public String basicAnalyticsID;

    /**
     * send basis Information to basicAnalyticsID.
     */
    public boolean sendBasicAnalytics = true;
    /**
     * Package or Advanced Google analytics ID.
     */
    public String advancedAnalyticsID;
    /**
     * send advanced Information to advancedAnalyticsID.
     */
    public boolean sendPackageAnalytics = true;
    /**
     * Category of the Analytics should be used in the app
     */
    public String analyticsCategory;

    /**
     * send apps Analytics on the app
     */
    public boolean sendAnalytics = true;

    /**
     * The Other Apps Link
     */
    public String otherAppsLink;
    /**
     * The APP Link
     */
    public String appLink;

    /**
     * if this app show the OtherApps Link or not by default.
     */
    public boolean showOtherApps ;

    /**
     * How many run before show Rate Dialog default
     */
    public int useCountStep;

}
