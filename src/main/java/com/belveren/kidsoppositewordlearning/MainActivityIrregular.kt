/*
 * Runs a three-column matching game in which each level places five left#middle*right entries from
 * a string array into shuffled left, middle and right columns of text views. Setup waits for the
 * first layout pass so the toolbar height is known. The line-drawing view reports touches through
 * selectWordAt, which records the touched word per column, and reports links through checkMatch,
 * which scores them against the level's entries and speaks the result. After enough links, an end
 * dialog either advances and saves the level or offers a replay, and the dialog's listener
 * callbacks start the next round or close the screen. The reached level is saved in shared
 * preferences under "LEVEL_irregular" so play resumes there.
 */
package com.belveren.kidsoppositewordlearning

import ads.dialog.AdBanner
import ads.dialog.AdDialogListener
import ads.dialog.LargeAdDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.belveren.kidsoppositewordlearning.R.array as ArrayIds
import com.belveren.kidsoppositewordlearning.R.id as ViewIds
import com.belveren.kidsoppositewordlearning.R.layout as LayoutIds
import com.belveren.kidsoppositewordlearning.R.string as StringIds

class MainActivityIrregular : AppCompatActivity(), AdDialogListener {
    private lateinit var app: MainTTSApplication

    private lateinit var toolBar: LinearLayout
    private lateinit var llExtra: LinearLayout
    private lateinit var wordsLeftLayout: LinearLayout
    private lateinit var wordsRightLayout: LinearLayout
    private lateinit var wordsMiddleLayout: LinearLayout
    private lateinit var adsLayout: LinearLayout

    private lateinit var leftWord1: TextView
    private lateinit var leftWord2: TextView
    private lateinit var leftWord3: TextView
    private lateinit var leftWord4: TextView
    private lateinit var leftWord5: TextView

    private lateinit var middleWord1: TextView
    private lateinit var middleWord2: TextView
    private lateinit var middleWord3: TextView
    private lateinit var middleWord4: TextView
    private lateinit var middleWord5: TextView

    private lateinit var rightWord1: TextView
    private lateinit var rightWord2: TextView
    private lateinit var rightWord3: TextView
    private lateinit var rightWord4: TextView
    private lateinit var rightWord5: TextView

    private lateinit var levelText : TextView

    lateinit var usedLeft: TextView
    lateinit var usedRight: TextView
    lateinit var usedMiddle: TextView

    var leftFound: Boolean = false
    var rightFound: Boolean = false
    var middleFound: Boolean = false
    private lateinit var lineView: LineDrawingIrregular

    private var toolBarHeight = 0
    private var density = 0f
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * The five raw entries of the current level, kept unsplit so checkMatch can search them;
     * refilled by setupLevel.
     */
    private val allWords = ArrayList<String>()
    val leftWordsUsed = ArrayList<Int>()
    val middleWordsUsed = ArrayList<Int>()
    val rightWordsUsed = ArrayList<Int>()

    /**
     * One flag per link checked this level, true for a correct link; cleared by setupLevel.
     */
    val matchResults = ArrayList<Boolean>()

    // Each entry has the form left#middle*right; five entries make one level.
    private lateinit var spellingPairs: Array<String>
    private var level = 0
    /**
     * Number of whole levels in the array, set in onCreate before the first setupLevel, which
     * needs it for the wrap check.
     */
    private var levelCount = 0
    /**
     * Set only in showEndDialog and never reset, so it always holds the grade of the latest
     * finished level.
     */
    private var resultType = 0
    /**
     * Wrong links in the current level; reset by setupLevel and read by showEndDialog to grade the
     * level.
     */
    private var wrongCount = 0

    private var adView: AdBanner ?= null

    private lateinit var closeDialog: LargeAdDialog

    /**
     * Enabled from creation, so back presses always show the exit dialog instead of closing the
     * screen at once.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackInvoked(this@MainActivityIrregular)
        }
    }

    /**
     * Dialog choices come back through the AdDialogListener callbacks of this activity, which
     * closeDialog is built with.
     */
    private fun showExitDialog() {
        closeDialog.showDialog("", "", "Yes", "No", "", "EXIT")
    }

    companion object {
        @JvmStatic
        fun onBackInvoked(activity: MainActivityIrregular) {
            activity.showExitDialog()
        }

        /**
         * Stores the toolbar height before building the level, because selectWordAt subtracts it
         * from each word's window y when hit-testing.
         */
        private fun setupLevelAfterLayout(activity: MainActivityIrregular) {
            activity.toolBarHeight = activity.toolBar.height
            activity.setupLevel()
        }
    }

    private fun setupLevel() {
        // When the saved level is past the last index, level wraps to 0 and is saved before use.
        // With 20 entries, levelCount is 4, so a stored 4 (or more) becomes 0.
        if (level >= levelCount) {
            level = -1
            advanceLevel()
        }
        // Start index of the level's five entries: level 2 gives 10, so entries 10 to 14 are used;
        // level 0 keeps index 0.
        var levelIndex = level
        if (levelIndex > 0) {
            levelIndex = (levelIndex * 5)
        }
        val leftWords = ArrayList<String>()
        val middleWords = ArrayList<String>()
        val rightWords = ArrayList<String>()

        wrongCount = 0
        matchResults.clear()
        allWords.clear()
        leftWordsUsed.clear()
        rightWordsUsed.clear()
        middleWordsUsed.clear()
        lineView.clear()

        levelText.text = "Level: " + (level + 1)

        val word1 = spellingPairs[levelIndex]
        val word2 = spellingPairs[levelIndex + 1]
        val word3 = spellingPairs[levelIndex + 2]
        val word4 = spellingPairs[levelIndex + 3]
        val word5 = spellingPairs[levelIndex + 4]

        allWords.add(word1)
        allWords.add(word2)
        allWords.add(word3)
        allWords.add(word4)
        allWords.add(word5)

        // The left word is the text before "#"; for an entry "a#b*c" this gives "a".
        leftWords.add(word1.substring(0, word1.indexOf("#")))
        leftWords.add(word2.substring(0, word2.indexOf("#")))
        leftWords.add(word3.substring(0, word3.indexOf("#")))
        leftWords.add(word4.substring(0, word4.indexOf("#")))
        leftWords.add(word5.substring(0, word5.indexOf("#")))

        // Each column is shuffled on its own, so the three words of an entry rarely share a row
        // and the player has to find the links.
        leftWords.shuffle()

        leftWord1.text = leftWords[0]
        leftWord2.text = leftWords[1]
        leftWord3.text = leftWords[2]
        leftWord4.text = leftWords[3]
        leftWord5.text = leftWords[4]

        // The middle word lies between "#" and "*"; for "a#b*c" it is "b".
        middleWords.add(word1.substring(word1.indexOf("#") + 1, word1.indexOf("*")))
        middleWords.add(word2.substring(word2.indexOf("#") + 1, word2.indexOf("*")))
        middleWords.add(word3.substring(word3.indexOf("#") + 1, word3.indexOf("*")))
        middleWords.add(word4.substring(word4.indexOf("#") + 1, word4.indexOf("*")))
        middleWords.add(word5.substring(word5.indexOf("#") + 1, word5.indexOf("*")))
        middleWords.shuffle()

        middleWord1.text = middleWords[0]
        middleWord2.text = middleWords[1]
        middleWord3.text = middleWords[2]
        middleWord4.text = middleWords[3]
        middleWord5.text = middleWords[4]

        // The right word is everything after "*"; for "a#b*c" it is "c".
        rightWords.add(word1.substring(word1.indexOf("*") + 1))
        rightWords.add(word2.substring(word2.indexOf("*") + 1))
        rightWords.add(word3.substring(word3.indexOf("*") + 1))
        rightWords.add(word4.substring(word4.indexOf("*") + 1))
        rightWords.add(word5.substring(word5.indexOf("*") + 1))

        rightWords.shuffle()

        rightWord1.text = rightWords[0]
        rightWord2.text = rightWords[1]
        rightWord3.text = rightWords[2]
        rightWord4.text = rightWords[3]
        rightWord5.text = rightWords[4]
    }

    /**
     * Returns true when the given text occurs anywhere in one of the current level's five entries,
     * as a plain substring search.
     */
    private fun matchesAnyWord( word: String): Boolean {

        val allWordsCount = allWords.size
        for (i in 0 until allWordsCount) {
            // The prefix makes a match at the start of an entry give an index above zero.
            var word1 = "DUMMEYSTRING" + allWords[i]
            val ind = word1.indexOf(word)

            if (ind > 0) {
                return true
            }
        }
        return false
    }

    private fun showEndDialog() {

        // Grades the level by wrong links: 0 gives 3, 1 to 3 give 2, 4 or more give 1. Only grade
        // 3 advances the level, so 2 wrong links lead to a replay of the same level.
        if (wrongCount == 0) {
            resultType = 3
        }
        else if (1 <= wrongCount && wrongCount < 4) {
            resultType = 2
        } else if (wrongCount > 3) {
            resultType = 1
        }

        var replay = ""
        var next = ""
        var endText = ""
        if (resultType == 3) {
            // The level is advanced and saved here, before the player answers the dialog, so
            // onNextLevel sees the already advanced value.
            advanceLevel()
            next = "Next Level"
            endText = getString(StringIds.levelCompleteMessage)
        } else {
            replay = "Replay"
            endText = getString(StringIds.tryAgainMessage)
        }

        closeDialog.showDialog("", "", next, replay, endText, "RATING")
    }

    /**
     * commit() writes the preference at once and blocks, so the saved level is current even if the
     * screen is closed right after.
     */
    private fun advanceLevel() {
        level = level + 1
        app.sharedPreferencesEditor.putInt("LEVEL_irregular", level)
        app.sharedPreferencesEditor.commit()
    }


    fun checkMatch(matchType: String, word1: String, word2: String) {

        // "LEFT_MIDDLE" joins the words with "#"; any other type uses "*", so for those word1 has
        // to be the middle word and word2 the right word. With words "b" and "c" the search text
        // is "b*c", which matches the entry "a#b*c".
        var delimiter = "#"
        if (matchType == "LEFT_MIDDLE") {
            delimiter = "#"
        } else {
            delimiter = "*"
        }
        var watchedString = word1 + delimiter + word2

        val correct = matchesAnyWord(watchedString)

        if (correct) {
            app.speak(word1 + " and " + word2 + " is correct match.")
            matchResults.add(true)
        } else {
            app.speak(word1 + " and " + word2 + " is wrong match.")
            matchResults.add(false)
            wrongCount = wrongCount + 1
        }

        // The end dialog opens only when lineView's currPos is above 8; every link before that is
        // scored and spoken but ends nothing.
        if (lineView.currPos > 8) {
            showEndDialog()
        }
    }

    /**
     * Replays the current level with fresh shuffles, since level was not advanced for a level
     * graded below 3.
     */
    override fun onReplay() {
        this.app.getAdManager()?.showInterstitial(this)
        setupLevel()
    }

    /**
     * Hit-tests a point against the word views, searching the left column first, then the middle,
     * then the right, and each later column only when no earlier one got a hit. The horizontal
     * range is taken from the view's window x. The vertical range is the view's window y minus
     * toolBarHeight, plus its height. Within a column the loop does not stop at a hit, so with
     * overlapping views the last match wins. Views with the three ignoredWord ids are never
     * selected.
     */
    fun selectWordAt(x: Float, y: Float, isDown: Boolean) {

        var foundInLeftLayout = false
        var foundInMiddleLayout = false
        for (i in 0 until this.wordsLeftLayout.childCount) {
            val v = wordsLeftLayout.getChildAt(i)
            val loc = IntArray(2)
            v.getLocationInWindow(loc)
            val x1 = loc[0]
            val y1 = loc[1]
            if (x1 <= x && x <= x1 + wordsLeftLayout.getChildAt(i).width) {
                if (y1 - this.toolBarHeight <= y && y <= (y1 - this.toolBarHeight) + wordsLeftLayout.getChildAt(
                        i
                    ).height
                ) {
                    var selWord = (wordsLeftLayout.getChildAt(i) as TextView)
                    if (selWord.id == ViewIds.ignoredWord1 || selWord.id == ViewIds.ignoredWord2 || selWord.id == ViewIds.ignoredWord3) {

                    } else {
                        // isDown only controls speech. The selection is recorded either way.
                        if (isDown) {
                            this.app.speak(selWord.text.toString())
                        }
                        this.usedLeft = selWord
                        // These flags are only set to true in this method and are left as they are
                        // when nothing is hit.
                        this.leftFound = true
                        foundInLeftLayout = true
                    }
                }
            }
        }

        if (!foundInLeftLayout) {
            for (i in 0 until this.wordsMiddleLayout.childCount) {
                val v = wordsMiddleLayout.getChildAt(i)
                val loc = IntArray(2)
                v.getLocationInWindow(loc)
                val x1 = loc[0]
                val y1 = loc[1]
                if (x1 <= x && x <= x1 + wordsMiddleLayout.getChildAt(i).width) {
                    if (y1 - this.toolBarHeight <= y && y <= (y1 - this.toolBarHeight) + wordsMiddleLayout.getChildAt(
                            i
                        ).height
                    ) {
                        var selWord = (wordsMiddleLayout.getChildAt(i) as TextView)
                        if (selWord.id == ViewIds.ignoredWord1 || selWord.id == ViewIds.ignoredWord2 || selWord.id == ViewIds.ignoredWord3) {

                        } else {
                            if (isDown) {
                                this.app.speak(selWord.text.toString())
                            }
                            this.usedMiddle = selWord
                            this.middleFound = true
                            foundInMiddleLayout = true
                        }
                    }
                }
            }
        }

        if (!foundInLeftLayout && !foundInMiddleLayout) {
            for (i in 0 until this.wordsRightLayout.childCount) {
                val v = wordsRightLayout.getChildAt(i)
                val loc = IntArray(2)
                v.getLocationInWindow(loc)
                val x1 = loc[0]
                val y1 = loc[1]
                if (x1 <= x && x <= x1 + wordsRightLayout.getChildAt(i).width) {
                    if (y1 - this.toolBarHeight <= y && y <= (y1 - this.toolBarHeight) + wordsRightLayout.getChildAt(
                            i
                        ).height
                    ) {
                        var selWord = (wordsRightLayout.getChildAt(i) as TextView)
                        if (selWord.id == ViewIds.ignoredWord1 || selWord.id == ViewIds.ignoredWord2 || selWord.id == ViewIds.ignoredWord3) {

                        } else {
                            if (isDown) {
                                this.app.speak(selWord.text.toString())
                            }
                            this.usedRight = selWord
                            this.rightFound = true
                        }
                    }
                }
            }
        }
    }

    override fun onRate() {
    }

    override fun onExit() {
        this.app.getAdManager()?.showInterstitial(this)
        finish()
    }

    /**
     * The level was already advanced in showEndDialog. With levelCount 4, finishing level 3 leaves
     * level at 4, so the saved level is reset to 0 and the screen closes. Otherwise the next level
     * is built.
     */
    override fun onNextLevel() {
        if (level >= levelCount) {
            level = -1
            advanceLevel()
            finish()
        } else {
            this.app.getAdManager()?.showInterstitial(this)
            setupLevel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityIrregular)

        app = applicationContext as MainTTSApplication

        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
        density = resources.displayMetrics.density

        // Resumes from the saved level, starting at 0 the first time; setupLevel wraps a stored
        // value past the last level back to 0.
        level = app.sharedPreferences.getInt("LEVEL_irregular", 0)

        adsLayout = findViewById<LinearLayout>(ViewIds.llAds)
        toolBar = findViewById<LinearLayout>(ViewIds.llToolBar)

        llExtra = findViewById<LinearLayout>(ViewIds.llExtra)
        wordsLeftLayout = findViewById<LinearLayout>(ViewIds.llWordsLeft)
        wordsRightLayout = findViewById<LinearLayout>(ViewIds.llWordsRight)
        wordsMiddleLayout = findViewById<LinearLayout>(ViewIds.llWordsMiddle)

        levelText = findViewById<TextView>(ViewIds.ivLevel)

        leftWord1 = findViewById<TextView>(ViewIds.ivLeft1)
        leftWord2 = findViewById<TextView>(ViewIds.ivLeft2)
        leftWord3 = findViewById<TextView>(ViewIds.ivLeft3)
        leftWord4 = findViewById<TextView>(ViewIds.ivLeft4)
        leftWord5 = findViewById<TextView>(ViewIds.ivLeft5)

        middleWord1 = findViewById<TextView>(ViewIds.ivMiddle1)
        middleWord2 = findViewById<TextView>(ViewIds.ivMiddle2)
        middleWord3 = findViewById<TextView>(ViewIds.ivMiddle3)
        middleWord4 = findViewById<TextView>(ViewIds.ivMiddle4)
        middleWord5 = findViewById<TextView>(ViewIds.ivMiddle5)

        rightWord1 = findViewById<TextView>(ViewIds.ivRight1)
        rightWord2 = findViewById<TextView>(ViewIds.ivRight2)
        rightWord3 = findViewById<TextView>(ViewIds.ivRight3)
        rightWord4 = findViewById<TextView>(ViewIds.ivRight4)
        rightWord5 = findViewById<TextView>(ViewIds.ivRight5)

        lineView = findViewById<LineDrawingIrregular>(ViewIds.ivLine)
        lineView.setAct(this)

        // Built before anything can show a dialog; the back callback and showEndDialog both use
        // it.
        closeDialog = LargeAdDialog(this, this, false, app.isAdsEnabled())

        // The banner exists only when ads are enabled, which is why the lifecycle methods call it
        // with a null-safe call.
        if (app.isAdsEnabled()) {
            adView = AdBanner(this, false)
            adsLayout.addView(adView!!.view)
        }

        spellingPairs = resources.getStringArray(ArrayIds.irregularSpellings)

        // Integer division: 23 entries give 4 levels, and the last 3 entries are never shown.
        levelCount = spellingPairs.size / 5

        // Posted before the toolbar is attached, so it runs after the first layout pass, when the
        // toolbar's height is known.
        toolBar.post { setupLevelAfterLayout(this@MainActivityIrregular) }

        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Forwards the activity lifecycle to the banner and the dialog's ad, so both stop when the
     * screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
        closeDialog.destroyAd()
    }

    /**
     * Pauses both ads while the screen is not in the foreground; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        adView?.pause()
        closeDialog.pauseAd()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        closeDialog.resumeAd()
    }
}
