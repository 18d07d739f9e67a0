/*
 * Stand-in for the ad consent library (com.google.ads.consent), which no registry here serves. It is part
 * of the ad service and is not rebuilt: it answers as a consent service that can't be reached would.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** No consent server can be reached: the update always fails. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("consent server unreachable");
    }

    /** Without an answer from the server the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
