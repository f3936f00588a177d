// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** Nothing to start: every ad of this stand-in is a blank one made on the spot. */
    @JvmStatic
    fun initialize(context: Context) {
    }
}
