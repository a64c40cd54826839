/* Stand-in for Google Play services ads (AdMob), which no registry here serves: only what the app calls. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
