/*
 * Plays the irregular-verb game, whose level shows five verbs across three columns. Each line
 * joins a base form to its past, or a past to its participle, and ten right lines pass the level.
 */
package com.belveren.kidsoppositewordlearning

import android.app.AlertDialog
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IrregularGameTest {
    private fun open() = openFromMenu(startMenu(), R.id.ivIrregular, MainActivityIrregular::class.java)

    /** The level's verbs as base form, past, past participle. */
    private fun verbs(game: MainActivityIrregular, level: Int) =
        game.resources.getStringArray(R.array.irregularSpellings).drop(level * 5).take(5)
            .map { it.split("#", "*") }

    /**
     * from and to are column ids; the drag runs over the ivLine surface from the middle of one
     * word to the middle of the other.
     */
    private fun join(game: MainActivityIrregular, from: Int, fromWord: String, to: Int, toWord: String) =
        drag(game.findViewById(R.id.ivLine), wordIn(from, game, fromWord), wordIn(to, game, toWord))

    private fun level(game: MainActivityIrregular) = game.findViewById<TextView>(R.id.ivLevel).text

    @Test
    fun tenRightLinesPassTheLevel() {
        val game = open()
        val tts = readyTts()
        assertEquals("Level: 1", level(game))
        // verbs splits each irregularSpellings entry on # or * into base, past and participle.
        // Level n uses entries 5n to 5n+4, so level 0 takes entries 0 to 4.
        for ((base, past, participle) in verbs(game, 0)) {
            join(game, R.id.llWordsLeft, base, R.id.llWordsMiddle, past)
            assertEquals("$base and $past is correct match.", tts.lastSpokenText)
            join(game, R.id.llWordsMiddle, past, R.id.llWordsRight, participle)
            assertEquals("$past and $participle is correct match.", tts.lastSpokenText)
        }
        assertEquals(List(10) { true }, game.matchResults)
        // The level is saved as 1 before the dialog is answered.
        assertEquals(1, app().sharedPreferences.getInt("LEVEL_irregular", 0))
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        assertEquals("Level: 2", level(game))
        // The first level-2 past form shows in the middle column, so the columns were refilled.
        assertEquals(verbs(game, 1)[0][1], wordIn(R.id.llWordsMiddle, game, verbs(game, 1)[0][1]).text)
    }

    @Test
    fun theLastLevelIsPlayedBeforeTheWrap() {
        // A saved index of 1 opens at Level: 2. Playing indexes 1 and 2 then wraps the saved level
        // to 0 and finishes the game.
        app().sharedPreferences.edit().putInt("LEVEL_irregular", 1).commit()
        val game = open()
        readyTts()
        for (n in 1..2) {
            assertEquals("Level: ${n + 1}", level(game))
            for ((base, past, participle) in verbs(game, n)) {
                join(game, R.id.llWordsLeft, base, R.id.llWordsMiddle, past)
                join(game, R.id.llWordsMiddle, past, R.id.llWordsRight, participle)
            }
            press(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        }
        // Default -1 makes a missing key fail instead of passing as 0.
        assertEquals(0, app().sharedPreferences.getInt("LEVEL_irregular", -1))
        assertTrue(game.isFinishing)
    }

    @Test
    fun headersStartNoLineAndAWrongPairIsReplayed() {
        val game = open()
        val tts = readyTts()
        val verbs = verbs(game, 0)
        // The "Base form" text in the left column starts no line, so no result is recorded.
        join(game, R.id.llWordsLeft, "Base form", R.id.llWordsMiddle, verbs[0][1])
        assertTrue(game.matchResults.isEmpty())
        join(game, R.id.llWordsLeft, verbs[0][0], R.id.llWordsMiddle, verbs[1][1])
        assertEquals("${verbs[0][0]} and ${verbs[1][1]} is wrong match.", tts.lastSpokenText)
        join(game, R.id.llWordsLeft, verbs[1][0], R.id.llWordsMiddle, verbs[0][1])
        for ((base, past) in verbs.drop(2)) join(game, R.id.llWordsLeft, base, R.id.llWordsMiddle, past)
        for ((_, past, participle) in verbs) join(game, R.id.llWordsMiddle, past, R.id.llWordsRight, participle)
        // Results follow the order the lines were drawn. The two swapped base-past lines are
        // false; the other three base-past lines and all five past-participle lines are true.
        assertEquals(listOf(false, false) + List(8) { true }, game.matchResults)
        val dialog = latestDialog()
        assertEquals("Replay", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        press(dialog, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(0, app().sharedPreferences.getInt("LEVEL_irregular", 0))
        // Replay empties the results and the used-word lists, resets the drawing's line count and
        // keeps level 0.
        assertTrue(game.matchResults.isEmpty() && game.leftWordsUsed.isEmpty())
        assertEquals(0, game.findViewById<LineDrawingIrregular>(R.id.ivLine).currPos)
    }
}
