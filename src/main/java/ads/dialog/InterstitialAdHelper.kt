/*
 * Requests an interstitial on each loadAd call and shows it over the held activity the moment it
 * loads, without caching it.
 */
package ads.dialog

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.belveren.kidsoppositewordlearning.R.string as StringIds

/** Loads one interstitial and shows it over the activity as soon as it has loaded. */
class InterstitialAdHelper(private val activity: Activity) {

    fun loadAd(primary: Boolean) {
        // primary true picks primaryAdUnitId and false picks interstitialAdUnitId; a failed load
        // shows nothing, since only onAdLoaded is handled.
        val adUnitId = activity.getString(
            if (primary) StringIds.primaryAdUnitId else StringIds.interstitialAdUnitId
        )
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.show(activity)
                }
            })
    }
}
