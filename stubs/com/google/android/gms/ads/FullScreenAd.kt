// Stand-in for the ad SDK (play-services-ads is not served here); this class is its own, the
// shared part of InterstitialAd and AppOpenAd.
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

/** A blank full-screen ad: showing it logs one line under the tag Ads and dismisses it at once. */
abstract class FullScreenAd(private val kind: String, val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * The SDK draws the ad and calls dismiss only when the user closes it.
     */
    fun show(activity: Activity) {
        Log.i("Ads", "$kind ad $adUnitId shown over ${activity.localClassName}")
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Every load succeeds, on the main looper, as the real one answers. */
        fun <T> deliver(ad: T, callback: AdLoadCallback<T>) {
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(ad) }
        }
    }
}
