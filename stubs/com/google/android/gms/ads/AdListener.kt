// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

/**
 * Unlike the SDK's, has no onAdFailedToLoad.
 */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
}
