/*
 * Shared helpers for the Robolectric tests. They reach the app, finish text-to-speech set-up, run
 * the main looper, start the menu and games, drag lines and press dialog buttons.
 */
package com.belveren.kidsoppositewordlearning

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

fun app() = RuntimeEnvironment.getApplication() as MainTTSApplication

/** The engine's part: Robolectric never answers the app's TextToSpeech, so the test does. */
fun readyTts(): ShadowTextToSpeech {
    ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
    // Takes the last TextToSpeech created, so call it after the activity or app under test has
    // made its engine.
    val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    tts.onInitListener.onInit(TextToSpeech.SUCCESS)
    return tts
}

/**
 * Runs main-looper tasks that fall due within millis; 0 runs only what is due now.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * setup drives the menu through create, start and resume, and makes it visible.
 */
fun startMenu(): MainMenu = Robolectric.buildActivity(MainMenu::class.java).setup().get()

/** Opens what a menu button starts, as Android would, and waits for the game's delayed level load. */
fun <T : Activity> openFromMenu(menu: MainMenu, buttonId: Int, type: Class<T>): T {
    menu.findViewById<View>(buttonId).performClick()
    val intent: Intent = shadowOf(menu).nextStartedActivity
    val game = Robolectric.buildActivity(type, intent).setup().get()
    // 100 ms lets the game's posted level load run before the test touches its words.
    idle(100)
    return game
}

/** Drags a finger on [surface] from the middle of [from] to the middle of [to]. */
fun drag(surface: View, from: View, to: View) {
    val origin = IntArray(2).also { surface.getLocationInWindow(it) }
    fun touch(action: Int, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Coordinates are relative to the surface. A word at window x 140 with width 100, over a
        // surface at x 40, gives x = 100 + 50 = 150.
        val x = at[0] - origin[0] + view.width / 2f
        val y = at[1] - origin[1] + view.height / 2f
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
    touch(MotionEvent.ACTION_DOWN, from)
    // MOVE then UP at the same point, so the line ends at the centre of the target word.
    touch(MotionEvent.ACTION_MOVE, to)
    touch(MotionEvent.ACTION_UP, to)
}

/** The word view in [column] that shows [text]. */
fun wordIn(column: Int, activity: Activity, text: String): TextView {
    val layout = activity.findViewById<android.view.ViewGroup>(column)
    // first throws when no word shows the text, and every child must be a TextView.
    return (0 until layout.childCount).map { layout.getChildAt(it) as TextView }.first { it.text == text }
}

/** What the ad stand-in logged as shown, one line an ad. */
fun shown() = ShadowLog.getLogsForTag("Ads").map { it.msg }

fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

fun press(dialog: AlertDialog, which: Int) {
    dialog.getButton(which).performClick()
    // Idling runs any work the button posted before the test checks the outcome.
    idle()
}
