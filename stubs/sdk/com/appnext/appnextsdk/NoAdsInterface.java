/* Stand-in for the AppNext SDK, which no registry here serves. */
package com.appnext.appnextsdk;

public interface NoAdsInterface {
    void noAds();
}
