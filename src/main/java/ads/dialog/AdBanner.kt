/*
 * Wraps an AdView of fixed banner size whose unit id the caller picks with primary. The host must
 * place view in its layout and forward its own pause, resume and destroy to the matching methods.
 */
package ads.dialog

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.belveren.kidsoppositewordlearning.R.string as StringIds

/** The banner at the foot of a game screen; it starts loading when made. */
class AdBanner(activity: Activity, primary: Boolean) {

    val view = AdView(activity)

    init {
        view.adUnitId = activity.getString(
            if (primary) StringIds.primaryAdUnitId else StringIds.bannerAdUnitId
        )
        view.adSize = AdSize.BANNER
        view.loadAd(AdRequest.Builder().build())
    }

    fun pause() {
        view.pause()
    }

    fun resume() {
        view.resume()
    }

    fun destroy() {
        view.destroy()
    }
}
