/*
 * Caches at most one interstitial in a field. loadAds fills the field when a load succeeds, and
 * showInterstitial takes the ad out, shows it and starts the next load.
 */
package ads.dialog

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.belveren.kidsoppositewordlearning.R.string as StringIds

/**
 * Keeps one interstitial loaded for the whole process; the games show it on next level, replay
 * and exit.
 */
class AdMobManager(private val context: Context) {

    /**
     * Null until a load succeeds, and null again from each show until the reload finishes; a
     * failed load leaves it as it was, since only onAdLoaded is handled.
     */
    private var interstitialAd: InterstitialAd? = null

    fun loadAds() {
        InterstitialAd.load(
            context, context.getString(StringIds.interstitialAdUnitId), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    /** Shows the loaded interstitial, if there is one, and loads the next. */
    fun showInterstitial(activity: Activity) {
        val ad = interstitialAd ?: return
        // Cleared before showing, so the same ad is never shown twice, even if showInterstitial
        // runs again before the reload lands.
        interstitialAd = null
        ad.show(activity)
        loadAds()
    }
}
