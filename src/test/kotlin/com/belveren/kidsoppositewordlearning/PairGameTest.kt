/*
 * Plays the pair games of MainActivityOHS, whose level shows five pairs taken from a string array.
 * Each line from a left word to a right word is spoken as a correct or wrong match and recorded in
 * results.
 */
package com.belveren.kidsoppositewordlearning

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairGameTest {
    private fun open(button: Int = R.id.ivOpposite) = openFromMenu(startMenu(), button, MainActivityOHS::class.java)

    /**
     * Each entry splits on @ into a left and a right word; level n takes entries 5n to 5n+4.
     */
    private fun pairs(game: MainActivityOHS, list: Int, level: Int) =
        game.resources.getStringArray(list).drop(level * 5).take(5).map { it.split("@") }

    private fun join(game: MainActivityOHS, left: String, right: String) = drag(
        game.findViewById(R.id.lineDrawing),
        wordIn(R.id.wordsLeftLayout, game, left), wordIn(R.id.wordsRightLayout, game, right)
    )

    private fun level(game: MainActivityOHS) = game.findViewById<TextView>(R.id.levelText).text

    @Test
    fun fiveRightPairsPassTheLevel() {
        val game = open()
        val tts = readyTts()
        assertEquals("Level: 1", level(game))
        for ((left, right) in pairs(game, R.array.opposite, 0)) {
            join(game, left, right)
            assertEquals("$left and $right is correct match.", tts.lastSpokenText)
        }
        // One result per line, in the order the lines were drawn.
        assertEquals(listOf(true, true, true, true, true), game.results)
        // The passed level is saved before the dialog is answered.
        assertEquals(1, app().sharedPreferences.getInt("LEVEL_opposite", 0))
        val dialog = latestDialog()
        assertEquals("Next Level", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        press(dialog, AlertDialog.BUTTON_POSITIVE)
        assertEquals("Level: 2", level(game))
        val column = game.findViewById<ViewGroup>(R.id.wordsLeftLayout)
        val shown = (0 until column.childCount).map { (column.getChildAt(it) as TextView).text.toString() }
        // Compared sorted, so only which words appear counts, not their order in the column.
        assertEquals(pairs(game, R.array.opposite, 1).map { it[0] }.sorted(), shown.sorted())
    }

    @Test
    fun eachCategoryShowsItsTitleAndWords() {
        // Runs the same start for each of the three menu buttons, each with its own array and
        // title drawable.
        for ((button, list, title) in listOf(
            Triple(R.id.ivOpposite, R.array.opposite, R.drawable.opposite),
            Triple(R.id.ivHomophones, R.array.homophones, R.drawable.homophones),
            Triple(R.id.ivSynonyms, R.array.synonyms, R.drawable.synonyms)
        )) {
            val game = open(button)
            assertEquals(title, shadowOf(game.findViewById<ImageView>(R.id.titleImage).drawable).createdFromResId)
            val left = pairs(game, list, 0).first()[0]
            assertEquals(left, wordIn(R.id.wordsLeftLayout, game, left).text)
        }
    }

    @Test
    fun aWrongPairIsRedAndTheLevelIsReplayed() {
        val game = open()
        val tts = readyTts()
        val pairs = pairs(game, R.array.opposite, 0)
        // Swapping the first two pairs gives two wrong lines; the other three are right, so the
        // level fails.
        join(game, pairs[0][0], pairs[1][1])
        assertEquals("${pairs[0][0]} and ${pairs[1][1]} is wrong match.", tts.lastSpokenText)
        join(game, pairs[1][0], pairs[0][1])
        for ((left, right) in pairs.drop(2)) join(game, left, right)
        assertEquals(listOf(false, false, true, true, true), game.results)
        val dialog = latestDialog()
        assertEquals("Replay", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        // Replay keeps the saved level at 0, redraws level 1 and clears the lines and the used
        // word ids.
        press(dialog, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(0, app().sharedPreferences.getInt("LEVEL_opposite", 0))
        assertEquals("Level: 1", level(game))
        assertEquals(0, game.findViewById<LineDrawing>(R.id.lineDrawing).currPos)
        assertTrue(game.leftIds.isEmpty())
    }

    @Test
    fun aUsedWordStartsNoLine() {
        val game = open()
        readyTts()
        val pairs = pairs(game, R.array.opposite, 0)
        join(game, pairs[0][0], pairs[0][1])
        // Starts on the already used left word: touch-down leaves drawing off, so no line is
        // stored.
        join(game, pairs[0][0], pairs[1][1])
        // Starts on the used right word and ends on a free left word; it is refused the same way,
        // so the count stays 1.
        drag(game.findViewById(R.id.lineDrawing),
            wordIn(R.id.wordsRightLayout, game, pairs[0][1]), wordIn(R.id.wordsLeftLayout, game, pairs[1][0]))
        assertEquals(1, game.findViewById<LineDrawing>(R.id.lineDrawing).currPos)
    }

    @Test
    fun savedLevelResumesAndTheLastLevelIsPlayedBeforeTheWrap() {
        // A saved index of 1 opens at Level: 2; after index 2 the saved level wraps to 0 and the
        // game closes.
        app().sharedPreferences.edit().putInt("LEVEL_homophones", 1).commit()
        val game = open(R.id.ivHomophones)
        readyTts()
        for (n in 1..2) {
            assertEquals("Level: ${n + 1}", level(game))
            for ((left, right) in pairs(game, R.array.homophones, n)) join(game, left, right)
            press(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        }
        assertEquals(0, app().sharedPreferences.getInt("LEVEL_homophones", -1))
        assertTrue(game.isFinishing)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val game = open()
        game.onBackPressedDispatcher.onBackPressed()
        val dialog = latestDialog()
        // Back opens the exit dialog with the exit message and a sized ad. Negative keeps the game
        // open and positive closes it.
        assertEquals(game.getString(R.string.exitMessage), dialog.findViewById<TextView>(R.id.messageText).text)
        assertTrue((dialog.findViewById<LinearLayout>(R.id.adContainer).getChildAt(0) as AdView).minimumHeight > 0)
        press(dialog, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(game.isFinishing)
        game.onBackPressedDispatcher.onBackPressed()
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE)
        assertTrue(game.isFinishing)
    }
}
