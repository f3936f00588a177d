// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/**
 * A banner: a load succeeds at once, on the main looper, with a blank ad of the set size.
 * Once destroyed it shows nothing and loads nothing.
 */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null
    private var destroyed = false

    /**
     * The request and adUnitId are ignored, and the load never fails, unlike the SDK's network
     * fetch.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            val density = resources.displayMetrics.density
            adSize?.let {
                minimumWidth = (it.width * density).toInt()
                minimumHeight = (it.height * density).toInt()
            }
            adListener?.onAdLoaded()
        }
    }

    /**
     * The SDK's pause and resume stop and restart ad refresh; here they do nothing.
     */
    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        minimumWidth = 0
        minimumHeight = 0
    }
}
