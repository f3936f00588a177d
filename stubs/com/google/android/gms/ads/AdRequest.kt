// Stand-in for the ad SDK (play-services-ads is not served here): only what this app calls.
package com.google.android.gms.ads

class AdRequest private constructor() {
    /**
     * Takes no options, unlike the SDK's Builder.
     */
    class Builder {
        fun build() = AdRequest()
    }
}
