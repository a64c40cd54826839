/* Stand-in for the Millennial Media SDK, which no registry here serves. */
package com.millennialmedia.android;

public interface RequestListener {
    void requestCompleted(MMAd mmAd);

    void requestFailed(MMAd mmAd, MMException e);

    void onSingleTap(MMAd mmAd);

    void MMAdOverlayLaunched(MMAd mmAd);

    void MMAdRequestIsCaching(MMAd mmAd);

    void MMAdOverlayClosed(MMAd mmAd);
}
