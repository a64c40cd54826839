/* Stand-in for the AppNext SDK, which no registry here serves. */
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {
    void adLoaded();
}
