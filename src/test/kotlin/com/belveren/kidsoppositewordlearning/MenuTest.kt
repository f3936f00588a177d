/*
 * Drives MainMenu through its buttons and start-up rules: the sound toggle and its preference, the
 * share, rate and more-apps pages, the rate prompt counted by OPENCOUNT, and the back-to-exit
 * dialogue with its result code.
 */
package com.belveren.kidsoppositewordlearning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * The resource id that the sound icon's drawable was created from, as read through
     * Robolectric's shadow.
     */
    private fun soundIcon(menu: MainMenu) =
        shadowOf(menu.findViewById<ImageView>(R.id.ivSound).drawable).createdFromResId

    @Test
    fun startsTheAppAndTheMenu() {
        // Written before the menu starts, so the menu must read TTSSound at start-up to show the
        // off icon.
        app().sharedPreferences.edit().putBoolean("TTSSound", false).commit()
        val menu = startMenu()
        val buttons = listOf(R.id.ivOpposite, R.id.ivHomophones, R.id.ivSynonyms, R.id.ivIrregular,
            R.id.ivSound, R.id.ivRate, R.id.ivShareMe, R.id.ivMoreApps)
        assertTrue(buttons.all { menu.findViewById<View>(it).hasOnClickListeners() })
        assertFalse(app().isTtsSoundEnabled())
        assertEquals(R.drawable.ic_sound_off, soundIcon(menu))
    }

    @Test
    fun soundButtonMutesAndUnmutesSpeech() {
        val menu = startMenu()
        // readyTts comes first, so the engine is initialised and the later "loud" can reach it.
        val tts = readyTts()
        menu.findViewById<View>(R.id.ivSound).performClick()
        assertFalse(app().sharedPreferences.getBoolean("TTSSound", true))
        assertEquals(R.drawable.ic_sound_off, soundIcon(menu))
        app().speak("quiet")
        // While muted nothing reaches the engine, so the last spoken text stays null.
        assertNull(tts.lastSpokenText)
        menu.findViewById<View>(R.id.ivSound).performClick()
        assertTrue(app().sharedPreferences.getBoolean("TTSSound", false))
        assertEquals(R.drawable.ic_sound_on, soundIcon(menu))
        app().speak("loud")
        assertEquals("loud", tts.lastSpokenText)
    }

    @Test
    fun shareRateAndMoreAppsOpenTheirPages() {
        val menu = startMenu()
        menu.findViewById<View>(R.id.ivShareMe).performClick()
        val chooser = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text begins with the app
        // name and ends with the store details link for the package.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith(menu.getString(R.string.app_name)))
        assertTrue(text.endsWith("details?id=com.belveren.kidsoppositewordlearning"))
        menu.findViewById<View>(R.id.ivRate).performClick()
        assertTrue(shadowOf(menu).nextStartedActivity.dataString!!.endsWith("details?id=com.belveren.kidsoppositewordlearning"))
        menu.findViewById<View>(R.id.ivMoreApps).performClick()
        assertTrue(shadowOf(menu).nextStartedActivity.dataString!!.contains("/store/apps/dev?id="))
    }

    @Test
    fun ratePromptFromTheFourthOpenUntilRated() {
        // Each start adds one to OPENCOUNT; the first three starts show no prompt and the fourth
        // does.
        repeat(3) {
            startMenu()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
        val menu = startMenu()
        press(latestDialog(), android.app.AlertDialog.BUTTON_POSITIVE)
        assertEquals(99999, app().sharedPreferences.getInt("OPENCOUNT", 0))
        assertTrue(shadowOf(menu).nextStartedActivity.dataString!!.endsWith("details?id=com.belveren.kidsoppositewordlearning"))
        // reset forgets the dialog shown above, so the check below sees only what the next start
        // shows.
        ShadowAlertDialog.reset()
        startMenu()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun noRatePromptWithoutANetwork() {
        val cm = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // Without a network no prompt appears even past the fourth start, yet OPENCOUNT still
        // counts all five.
        repeat(5) { startMenu() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(5, app().sharedPreferences.getInt("OPENCOUNT", 0))
    }

    private fun backToMoreApps(menu: MainMenu): Pair<Intent, Activity> {
        menu.onBackPressedDispatcher.onBackPressed()
        val started = shadowOf(menu).nextStartedActivityForResult.intent
        assertEquals(MoreApplicationsDialogue::class.java.name, started.component!!.className)
        // Default true makes a missing extra fail this check when a network is present.
        assertEquals(!app().hasNetwork(), started.getBooleanExtra("OFFLINE", true))
        // The started intent is returned too, so the test can hand the dialogue's result back to
        // the menu.
        return started to Robolectric.buildActivity(MoreApplicationsDialogue::class.java, started).setup().get()
    }

    @Test
    fun backAsksAndOnlyTheExitAnswerClosesTheMenu() {
        val menu = startMenu()
        val (stayIntent, stay) = backToMoreApps(menu)
        assertEquals(View.VISIBLE, stay.findViewById<Button>(R.id.btnMoreApps).visibility)
        stay.findViewById<Button>(R.id.btnStay).performClick()
        // receiveResult feeds the dialogue's result code to the menu as Android would. Stay leaves
        // the default code, and the menu keeps running.
        shadowOf(menu).receiveResult(stayIntent, shadowOf(stay).resultCode, null)
        assertFalse(menu.isFinishing)

        val (exitIntent, exit) = backToMoreApps(menu)
        exit.findViewById<Button>(R.id.btnExit).performClick()
        assertTrue(exit.isFinishing)
        // With exit's 555 the menu finishes itself.
        shadowOf(menu).receiveResult(exitIntent, shadowOf(exit).resultCode, null)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun offlineTheDialogueHidesTheOtherApps() {
        val offline = Intent(app(), MoreApplicationsDialogue::class.java).putExtra("OFFLINE", true)
        val dialogue = Robolectric.buildActivity(MoreApplicationsDialogue::class.java, offline).setup().get()
        assertEquals(View.GONE, dialogue.findViewById<Button>(R.id.btnMoreApps).visibility)
    }
}
