/*
 * Walks one session through the ads the app shows: the interstitial at menu start, the game's
 * banner, the ad in the exit dialog and the interstitial when leaving a game.
 */
package com.belveren.kidsoppositewordlearning

import android.app.AlertDialog
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun bannerDialogAdAndInterstitialsShow() {
        val menu = startMenu()
        idle()
        // Exactly one log line is expected after idling, naming the interstitial unit id, so the
        // menu shows one interstitial on start and nothing else.
        assertEquals(listOf("Interstitial ad ${menu.getString(R.string.interstitialAdUnitId)} shown over MainMenu"), shown())
        val game = openFromMenu(menu, R.id.ivIrregular, MainActivityIrregular::class.java)
        assertTrue(game.findViewById<LinearLayout>(R.id.llAds).getChildAt(0) is AdView)
        game.onBackPressedDispatcher.onBackPressed()
        val dialog = latestDialog()
        assertTrue((dialog.findViewById<LinearLayout>(R.id.adContainer).getChildAt(0) as AdView).minimumHeight > 0)
        press(dialog, AlertDialog.BUTTON_POSITIVE)
        // .* matches whichever unit id was used, so only the ad type and the host activity are
        // checked.
        assertTrue(shown().last().matches(Regex("Interstitial ad .* shown over MainActivityIrregular")))
        assertTrue(game.isFinishing)
    }
}
