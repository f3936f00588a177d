/*
 * Keeps at most one app-open ad. It loads on construction, and showAdIfAvailable shows it unless
 * one is already up. On dismissal the ad is cleared, the showing flag is reset, the listener is
 * told and the next load starts.
 */
package com.belveren.kidsoppositewordlearning

import android.app.Activity
import android.app.Application
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.belveren.kidsoppositewordlearning.R.string as StringIds

/**
 * Holds one app-open ad: loaded when made and again after each show. MainTTSApplication shows it
 * when the app comes back to the foreground.
 */
class AppOpenAdManager(private val application: Application) {

    private var appOpenAd: AppOpenAd? = null
    /**
     * True from show until dismissal; while it is set, further show requests return at once.
     */
    private var isShowingAd = false

    init {
        loadAd()
    }

    private fun loadAd() {
        AppOpenAd.load(
            application, application.getString(StringIds.appOpenAdUnitId), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }
            })
    }

    /**
     * For callers that need no completion callback; it passes a listener that does nothing.
     */
    fun showAdIfAvailable(activity: Activity) {
        showAdIfAvailable(activity, object : MainTTSApplication.OnShowAdCompleteListener {
            override fun onAdComplete() {}
        })
    }

    /** onAdComplete runs once the ad is dismissed, or at once when there is none to show. */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: MainTTSApplication.OnShowAdCompleteListener) {
        // While an ad is already on screen the call ends without calling the listener, so
        // onAdComplete does not run for every request.
        if (isShowingAd) {
            return
        }
        val ad = appOpenAd
        if (ad == null) {
            onShowAdCompleteListener.onAdComplete()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                onShowAdCompleteListener.onAdComplete()
                loadAd()
            }
        }
        // Set before show, so a request made while the ad is still opening is turned away.
        isShowingAd = true
        ad.show(activity)
    }
}
