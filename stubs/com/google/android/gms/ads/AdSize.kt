// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

/** Width and height in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
