// Stand-in for the ad service's initialisation status, which no registry here serves.
package com.google.android.gms.ads.initialization;

/**
 * The library's status also reports each adapter's state; this one declares nothing.
 */
public interface InitializationStatus {
}
