// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

abstract class AdLoadCallback<T> {
    /**
     * Unlike the SDK's, has no onAdFailedToLoad.
     */
    open fun onAdLoaded(ad: T) {}
}
