/*
 * Runs a word-matching game: five left words and five right words, taken from a string array of
 * "left@right" entries, are shown shuffled, and the player links pairs on a LineDrawing view. The
 * "TYPE" intent extra picks the word array and the title image. The current level is read from and
 * written to shared preferences under "LEVEL_"+type. handleTouch records which word views a touch
 * hits, and checkMatches scores the links listed pairwise in leftIds and rightIds, which this
 * class only clears and reads. Dialog buttons come back through the AdDialogListener callbacks,
 * which replay, advance or finish, and the first level loads only after the toolbar has been laid
 * out.
 */
package com.belveren.kidsoppositewordlearning

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import ads.dialog.AdDialogListener
import ads.dialog.AdBanner
import ads.dialog.MediumAdDialog
import com.belveren.kidsoppositewordlearning.R.array as ArrayIds
import com.belveren.kidsoppositewordlearning.R.drawable as DrawableIds
import com.belveren.kidsoppositewordlearning.R.id as ViewIds
import com.belveren.kidsoppositewordlearning.R.layout as LayoutIds
import com.belveren.kidsoppositewordlearning.R.string as StringIds

class MainActivityOHS  : AppCompatActivity(), AdDialogListener {
    private lateinit var app : MainTTSApplication

    private lateinit var toolBar : LinearLayout
    private lateinit var panelLayout : LinearLayout
    private lateinit var wordsLeftLayout : LinearLayout
    private lateinit var wordsRightLayout : LinearLayout
    private lateinit var adsLayout : LinearLayout

    private lateinit var titleImage : ImageView

    private lateinit var leftWord1 : TextView
    private lateinit var leftWord2 : TextView
    private lateinit var leftWord3 : TextView
    private lateinit var leftWord4 : TextView
    private lateinit var leftWord5 : TextView

    private lateinit var rightWord1 : TextView
    private lateinit var rightWord2 : TextView
    private lateinit var rightWord3 : TextView
    private lateinit var rightWord4 : TextView
    private lateinit var rightWord5 : TextView

    private lateinit var levelText : TextView

    /**
     * The last left and right word views hit by handleTouch; being lateinit, reading one before
     * any hit throws.
     */
    lateinit var usedLeftView : TextView
    lateinit var usedRightView : TextView

    /**
     * Set to true by handleTouch on a hit; nothing in this class sets them back to false.
     */
    var leftSelected = false
    var rightSelected = false

    private lateinit var lineDrawing : LineDrawing
    private var toolBarHeight : Int = 0
    private var density : Float = 0f
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * The current level's five raw "left@right" entries; a link is correct when its rebuilt string
     * is in this list, so the shuffled display order does not matter.
     */
    private var correctPairs : ArrayList<String> = ArrayList()
    /**
     * Parallel lists in which index i of both forms one drawn link; checkMatches walks leftIds and
     * expects rightIds to have at least as many entries.
     */
    val leftIds: ArrayList<Int> = ArrayList()
    val rightIds: ArrayList<Int> = ArrayList()
    /**
     * One verdict per link, in the order of leftIds, rebuilt on every checkMatches call.
     */
    val results: ArrayList<Boolean> = ArrayList()

    private lateinit var spellings : Array<String>
    private var levelNo : Int = 0
    /**
     * spellings.size / 5 with integer division, so 23 entries give 4 levels and entries 20 to 22
     * are never shown.
     */
    private var levelLimit : Int = 0
    private var stars : Int = 0
    private var wrongCount  = 0

    private lateinit var closeDialog : MediumAdDialog
    private var adHelper: AdBanner? = null

    private var type : String? = null

    /**
     * Back presses open the exit dialog instead of closing the screen directly.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backPressed(this@MainActivityOHS )
        }
    }

    companion object {
        fun backPressed(activity: MainActivityOHS) {
            activity.showExitDialog()
        }

        /**
         * Runs from the toolbar post in onCreate, so the toolbar height is real before handleTouch
         * uses it and before the first level is built.
         */
        private fun onLayoutReady(activity: MainActivityOHS) {
            activity.toolBarHeight = activity.toolBar.height
            activity.loadLevel()
        }
    }

    private fun showExitDialog() {
        closeDialog.showDialog("", "", "Yes", "No", "", "EXIT")
    }

    private fun loadLevel() {
        // A levelNo at or past levelLimit restarts play from level 0; advanceLevel turns the -1
        // into 0 and stores it.
        if (levelNo >= levelLimit) {
            levelNo = -1
            advanceLevel()
        }
        // each level uses five consecutive "left@right" entries
        var p = 0
        // Level n starts at entry n * 5, so level index 2 uses entries 10 through 14.
        if (levelNo > 0) {
            p = levelNo * 5
        }
        val leftArray : MutableList<String> = ArrayList()
        val rightArray : MutableList<String> = ArrayList()
        correctPairs.clear()
        leftIds.clear()
        rightIds.clear()
        // Clearing the links and the drawing together keeps leftIds and rightIds in step with what
        // the player sees.
        lineDrawing.reset()
        levelText.text = "Level: " + (levelNo + 1)

        correctPairs.add(spellings[p])
        correctPairs.add(spellings[p + 1])
        correctPairs.add(spellings[p + 2])
        correctPairs.add(spellings[p + 3])
        correctPairs.add(spellings[p + 4])
        // Every entry must contain "@"; otherwise indexOf returns -1 and substring(0, -1) throws.
        // For "hot@cold" the left word is "hot" and the right word is "cold".
        leftArray.add(spellings[p].substring(0,spellings[p].indexOf("@")))
        leftArray.add(spellings[p+1].substring(0,spellings[p+1].indexOf("@")))
        leftArray.add(spellings[p+2].substring(0,spellings[p+2].indexOf("@")))
        leftArray.add(spellings[p+3].substring(0,spellings[p+3].indexOf("@")))
        leftArray.add(spellings[p+4].substring(0,spellings[p+4].indexOf("@")))
        // Left and right lists are shuffled independently, so a word's row does not give away its
        // partner.
        leftArray.shuffle()
        leftWord1.text = leftArray[0]
        leftWord2.text = leftArray[1]
        leftWord3.text = leftArray[2]
        leftWord4.text = leftArray[3]
        leftWord5.text = leftArray[4]

        rightArray.add(spellings[p].substring(spellings[p].indexOf("@") + 1))
        rightArray.add(spellings[p + 1].substring(spellings[p + 1].indexOf("@") + 1))
        rightArray.add(spellings[p + 2].substring(spellings[p + 2].indexOf("@") + 1))
        rightArray.add(spellings[p + 3].substring(spellings[p + 3].indexOf("@") + 1))
        rightArray.add(spellings[p + 4].substring(spellings[p + 4].indexOf("@") + 1))
        rightArray.shuffle()
        rightWord1.text = rightArray[0]
        rightWord2.text = rightArray[1]
        rightWord3.text = rightArray[2]
        rightWord4.text = rightArray[3]
        rightWord5.text = rightArray[4]
    }

    /**
     * Re-scores every link on each call, so the verdicts of earlier links are spoken again each
     * time.
     */
    fun checkMatches() {
        results.clear()
        wrongCount = 0
        for (i in 0 until leftIds.size) {
            val word1 = findViewById<TextView>(leftIds[i])
            val word2 = findViewById<TextView>(rightIds[i])

            // Direction matters: the left word must come first, so "hot@cold" matches but
            // "cold@hot" does not.
            if (correctPairs.contains(word1.text.toString() + "@" + word2.text.toString())) {
                app.speak(word1.text.toString() + " and " + word2.text.toString() + " is correct match.")
                results.add(true) // correct
            } else {
                app.speak(word1.text.toString() + " and " + word2.text.toString() + " is wrong match.")
                results.add(false) // wrong
                wrongCount++
            }
        }

        // The result dialog appears only once lineDrawing.currPos passes 4; before that, a call
        // only speaks the verdicts.
        if (lineDrawing.currPos > 4) {
            showResult()
        }
    }

    private fun showResult() {
        // Zero wrong links gives 3 stars, one or two give 2, and three or more give 1; only 3
        // stars moves the player on.
        if (wrongCount==0) stars = 3 else if (wrongCount>=1 && wrongCount<=2) stars = 2 else if (wrongCount>2) stars = 1
        if (stars == 3) {
            // Progress is stored before the dialog shows, so the next level is already saved even
            // if the player leaves from the dialog.
            advanceLevel()
            closeDialog.showDialog("","","Next Level","",getString(StringIds.levelPassedMessage),"RATING")
        } else {
            closeDialog.showDialog("","","","Replay",getString(StringIds.levelRetryMessage),"RATING")
        }
    }

    /**
     * commit writes synchronously, so the new level is on disk before this returns.
     */
    private fun advanceLevel() {
        this.levelNo = this.levelNo + 1
        app.sharedPreferencesEditor.putInt("LEVEL_"+type, this.levelNo)
        app.sharedPreferencesEditor.commit()
    }

    override fun onReplay() {
        app.getAdManager()?.showInterstitial(this)
        loadLevel()
    }

    /**
     * Hit-tests the touch point against each word in both columns, updating the selection for
     * whichever column it lands in.
     */
    fun handleTouch(pointX: Float, pointY: Float, isDown: Boolean) {
        var x: Int
        var y: Int

        // window y positions are shifted by the toolbar height to match the touch coordinates
        for (i in 0 until wordsLeftLayout.childCount) {
            val location = IntArray(2)
            wordsLeftLayout.getChildAt(i).getLocationInWindow(location)
            x = location[0]
            y = location[1]

            // Bounds are inclusive and the loop does not stop at a hit, so where two boxes overlap
            // the later child wins; a miss leaves the earlier selection as it was.
            if (x <= pointX && pointX <= x + wordsLeftLayout.getChildAt(i).width) {
                if ((y - toolBarHeight) <= pointY && pointY <= (y - toolBarHeight) + wordsLeftLayout.getChildAt(i).height) {
                    val word = wordsLeftLayout.getChildAt(i) as TextView
                    // The word is spoken only when the finger goes down, not on each move.
                    if (isDown) app.speak(word.text.toString())
                    usedLeftView = word
                    leftSelected = true
                }
            }
        }

        for (i in 0 until wordsRightLayout.childCount) {
            val location = IntArray(2)
            wordsRightLayout.getChildAt(i).getLocationInWindow(location)
            x = location[0]
            y = location[1]

            if (x <= pointX && pointX <= x + wordsRightLayout.getChildAt(i).width) {
                if ((y - toolBarHeight) <= pointY && pointY <= (y - toolBarHeight) + wordsRightLayout.getChildAt(i).height) {
                    val word = wordsRightLayout.getChildAt(i) as TextView
                    if (isDown) app.speak(word.text.toString())
                    usedRightView = word
                    rightSelected = true
                }
            }
        }
    }

    override fun onDismiss() {

    }

    override fun onExit() {
        app.getAdManager()?.showInterstitial(this)
        finish()
    }

    override fun onNextLevel() {
        // After the last level has been passed, levelNo equals levelLimit: with 4 levels, passing
        // index 3 stores 4, and this branch stores 0 and closes the screen.
        if (levelNo >= levelLimit) {
            levelNo = -1
            advanceLevel()
            finish()
        } else {
            app.getAdManager()?.showInterstitial(this)
            loadLevel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityMainOhs)

        app = applicationContext as MainTTSApplication

        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
        density = resources.displayMetrics.density

        // Only "opposite", "synonyms" and "homophones" set spellings; any other value, null
        // included, leaves it unset, and reading it for levelLimit throws.
        type = intent.getStringExtra("TYPE")
        // Keying by type keeps a separate saved level for each word set.
        levelNo = app.sharedPreferences.getInt("LEVEL_"+type, 0)

        adsLayout = findViewById(ViewIds.adsLayout)
        titleImage = findViewById(ViewIds.titleImage)
        toolBar = findViewById(ViewIds.toolBar)
        panelLayout = findViewById(ViewIds.panelLayout)
        wordsLeftLayout = findViewById(ViewIds.wordsLeftLayout)
        wordsRightLayout = findViewById(ViewIds.wordsRightLayout)

        levelText = findViewById(ViewIds.levelText)

        //Left words
        leftWord1 = findViewById(ViewIds.leftWord1)
        leftWord2 = findViewById(ViewIds.leftWord2)
        leftWord3 = findViewById(ViewIds.leftWord3)
        leftWord4 = findViewById(ViewIds.leftWord4)
        leftWord5 = findViewById(ViewIds.leftWord5)

        //Right words
        rightWord1 = findViewById(ViewIds.rightWord1)
        rightWord2 = findViewById(ViewIds.rightWord2)
        rightWord3 = findViewById(ViewIds.rightWord3)
        rightWord4 = findViewById(ViewIds.rightWord4)
        rightWord5 = findViewById(ViewIds.rightWord5)

        lineDrawing = findViewById(ViewIds.lineDrawing)
        // Gives LineDrawing this activity, so it can call handleTouch and checkMatches.
        lineDrawing.setAct(this)

        when (type) {
            "opposite" -> {spellings = resources.getStringArray(ArrayIds.opposite)
                titleImage.setImageResource(DrawableIds.oppositeTitle)
            }
            "synonyms" -> {spellings = resources.getStringArray(ArrayIds.synonyms)
                titleImage.setImageResource(DrawableIds.synonymsTitle)
            }
            "homophones" -> {spellings = resources.getStringArray(ArrayIds.homophones)
                titleImage.setImageResource(DrawableIds.homophonesTitle)
            }
        }

        levelLimit = spellings.size / 5

        // One dialog instance serves both the exit prompt and the level result.
        closeDialog = MediumAdDialog(this,this,false,app.isAdsEnabled())

        if (app.isAdsEnabled()) {
            // adHelper stays null when ads are off, which is why the lifecycle methods below call
            // it with ?.
            adHelper = AdBanner(this, false)
            adsLayout.addView(adHelper!!.view)
        }

        // toolBar.height is 0 until layout runs; a post made before the toolbar is attached runs
        // after its first layout pass, so reading it and loading the first level wait for that.
        toolBar.post { onLayoutReady(this@MainActivityOHS) }

        // Bound to this activity's lifecycle, so the callback is dropped when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the banner and the dialog's ad when the screen goes away.
        adHelper?.destroy()
        closeDialog.destroyAd()
    }

    override fun onPause() {
        super.onPause()
        // Ads pause with the activity, and they resume in onResume.
        adHelper?.pause()
        closeDialog.pauseAd()
    }

    public override fun onResume() {
        super.onResume()
        adHelper?.resume()
        closeDialog.resumeAd()
    }
}
