/*
 * Runs the app's main menu: a single onClick routes taps on eight image buttons to start a word
 * screen, open a store page, share the app or flip the speech sound setting. It reads and writes
 * settings through the shared preferences and sound switch held by MainTTSApplication, so onCreate
 * assigns appObject before anything touches it. onCreate also counts app opens to decide when to
 * offer the rate dialog. It registers the result launcher that the back button uses to open
 * MoreApplicationsDialogue, and the menu closes only when that screen returns code 555.
 */
package com.belveren.kidsoppositewordlearning

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import ads.dialog.InterstitialAdHelper
import ads.dialog.RateDialog
import com.belveren.kidsoppositewordlearning.R.drawable as DrawableIds
import com.belveren.kidsoppositewordlearning.R.id as ViewIds
import com.belveren.kidsoppositewordlearning.R.layout as LayoutIds
import com.belveren.kidsoppositewordlearning.R.string as StringIds

class MainMenu : AppCompatActivity(), View.OnClickListener {
    /**
     * Enabled from creation, it replaces the default back action, so back never closes the menu
     * directly; it opens MoreApplicationsDialogue instead.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() { openMoreApps() }
    }


    private lateinit var appObject: MainTTSApplication
    private lateinit var ivRate: ImageView
    private lateinit var ivSound: ImageView
    private lateinit var ivOpposite: ImageView
    private lateinit var ivHomophones: ImageView
    private lateinit var ivSynonyms: ImageView
    private lateinit var ivIrregular: ImageView
    private lateinit var ivMoreApps: ImageView
    private lateinit var ivShareMe: ImageView

    /**
     * Registered in onCreate before the activity starts, as result launchers require; openMoreApps
     * launches through it so the result reaches finishOnResult.
     */
    private lateinit var activityResultLaunch: ActivityResultLauncher<Intent>

    companion object {
        // The rate dialog is offered once the open count exceeds this value
        private const val PROMPT_RATE_AT_COUNT = 2
    }


    /**
     * Reads the stored count, may show the rate dialog, then stores the count plus one. Traced:
     * opens one to three read 0, 1 and 2, none above 2, so nothing shows; the fourth open reads 3
     * and, with a network, shows the dialog, then saves 4. The count rises even when offline.
     */
    private fun countOpenAndPromptRate() {

        var openCount = appObject.sharedPreferences.getInt("OPENCOUNT", 0)

        // An open count of 99999 is left as is and never prompts
        if ( appObject.hasNetwork() )  {
            if (openCount != 99999) {
                if (openCount > PROMPT_RATE_AT_COUNT) {
                    RateDialog().show(this)
                }
            }
        }

        if ( openCount != 99999) {
            openCount++;
        }

        appObject.sharedPreferencesEditor.putInt("OPENCOUNT", openCount).apply()

    }

    private fun finishOnResult(result: ActivityResult) {
        // Result code 555 closes the menu
        if (result.resultCode == 555) {
            this.finish()
        }
    }

    private fun openMoreApps() {
        val iMoreApps = Intent(this, MoreApplicationsDialogue::class.java)
        // Passed as the inverse of hasNetwork(), so OFFLINE is true when no Wi-Fi, cellular or
        // ethernet network is active.
        iMoreApps.putExtra("OFFLINE", !appObject.hasNetwork())
        activityResultLaunch.launch(iMoreApps)

    }

    /**
     * The subject is the app name and the body is the app name followed by its store link; the
     * system chooser picks the target app.
     */
    private fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.setType("text/plain")
        val shareBody = resources.getString(StringIds.app_name) + " -> " +
                "https://play.google.com/store/apps/details?id=com.belveren.kidsoppositewordlearning"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(StringIds.app_name))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, ""))
    }

    /**
     * Branches that open a screen or page leave an intent in iMM, which is started once at the
     * end; the sound and share branches do their own work and leave iMM null.
     */
    override fun onClick(v: View) {
        var iMM: Intent? = null
        if (v.id == ViewIds.ivOpposite || v.id == ViewIds.ivHomophones || v.id == ViewIds.ivSynonyms) {
            // Always set below, since the outer test admits only these three ids; MainActivityOHS
            // receives it as the TYPE extra.
            var cat: String? = null
            if (v.id == ViewIds.ivOpposite) {
                cat = "opposite"
            } else if (v.id == ViewIds.ivHomophones ) {
                cat = "homophones"
            } else if (v.id == ViewIds.ivSynonyms ) {
                cat = "synonyms"
            }
            iMM = Intent(this, MainActivityOHS::class.java)
            iMM.putExtra("TYPE", cat)
        } else if (v.id == ViewIds.ivIrregular) {
            iMM = Intent(this, MainActivityIrregular::class.java)
        } else if (v.id == ViewIds.ivRate) {
            iMM = Intent(Intent.ACTION_VIEW)
            iMM.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belveren.kidsoppositewordlearning"))
        } else if (v.id == ViewIds.ivMoreApps) {
            iMM = Intent(Intent.ACTION_VIEW)
            iMM.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000000"))
        } else if (v.id == ViewIds.ivSound) {
            // Flips the in-memory switch, saves the new value under TTSSound, the key onCreate
            // reads on the next start, then redraws the icon to match.
            appObject.setTtsSoundEnabled(!appObject.isTtsSoundEnabled())
            appObject.sharedPreferencesEditor.putBoolean("TTSSound", appObject.isTtsSoundEnabled())
            // commit() writes synchronously, so the put above is saved.
            appObject.sharedPreferencesEditor.commit()
            ivSound.setImageResource(if (appObject.isTtsSoundEnabled()) DrawableIds.ic_sound_on else DrawableIds.ic_sound_off)
        } else if (v.id == ViewIds.ivShareMe) {
            shareApp()
        }

        if (iMM != null) {
            startActivity(iMM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appObject = application as MainTTSApplication
        setContentView(LayoutIds.activity_main_menu)
        ivRate = findViewById<ImageView>(ViewIds.ivRate)
        ivSound = findViewById<ImageView>(ViewIds.ivSound)

        ivShareMe= findViewById<ImageView>(ViewIds.ivShareMe)

        ivOpposite = findViewById<ImageView>(ViewIds.ivOpposite)
        ivHomophones = findViewById<ImageView>(ViewIds.ivHomophones)
        ivSynonyms = findViewById<ImageView>(ViewIds.ivSynonyms)
        ivIrregular = findViewById<ImageView>(ViewIds.ivIrregular)
        ivMoreApps = findViewById<ImageView>(ViewIds.ivMoreApps)
        ivRate.setOnClickListener(this)
        ivSound.setOnClickListener(this)
        ivShareMe.setOnClickListener(this)
        ivOpposite.setOnClickListener(this)
        ivHomophones.setOnClickListener(this)
        ivSynonyms.setOnClickListener(this)
        ivIrregular.setOnClickListener(this)
        ivMoreApps.setOnClickListener(this)

        // Defaults to true, so sound is on until the user turns it off.
        val ttsSound = appObject.sharedPreferences.getBoolean("TTSSound", true)
        if (ttsSound) {
            appObject.unmuteTts()
        } else {
            appObject.muteTts()
        }


        ivSound.setImageResource(if (appObject.isTtsSoundEnabled()) DrawableIds.ic_sound_on else DrawableIds.ic_sound_off)

        if (appObject.isAdsEnabled()) {
            appObject.loadAdsIfEnabled()
        }

        // Any exception from counting or the rate dialog is caught and printed, so setup still
        // continues.
        try {
            countOpenAndPromptRate()
        } catch (e: Exception) {
            System.out.println("Rate Library:" + e.message)
        }

        activityResultLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            this.finishOnResult(it)
        }


        // Bound to this activity's lifecycle, so the callback is removed when the menu is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        try {
            if (appObject.isAdsEnabled()) {
                InterstitialAdHelper(this).loadAd(false)
            }
        }catch (e: Exception){

        }

    }
}
