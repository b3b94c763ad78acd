// Stand-in for the ad service's entry point, which no registry here serves. Initialising contacts
// nothing: it marks the service ready and reports completion to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * The library class has no such field; only initialize sets it.
     */
    public static boolean initialized = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
