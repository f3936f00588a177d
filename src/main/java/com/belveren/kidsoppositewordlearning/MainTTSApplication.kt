/*
 * Holds process-wide state: the shared preferences with one shared editor, the text-to-speech
 * engine with its sound switch, and the ad managers. onCreate builds preferences first, then ads,
 * lifecycle observers, the app-open ad manager and last the speech engine, whose readiness arrives
 * later through onTtsInit. speak() plays text only after the engine reports ready and sound is on.
 * The activity callbacks track the latest started activity so that, when the process comes to the
 * foreground, onStart can show an app-open ad over it unless it is one of the two word screens.
 */
package com.belveren.kidsoppositewordlearning

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import java.util.Locale
import ads.dialog.AdMobManager

class MainTTSApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Null until initAds runs in onCreate; loadAdsIfEnabled uses a safe call, so nothing happens
     * while it is null.
     */
    private var adManager: AdMobManager? = null
    private lateinit var ttsObj: TextToSpeech
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Created once in onCreate and shared by callers; changes reach storage only when a caller
     * runs apply() or commit().
     */
    lateinit var sharedPreferencesEditor: SharedPreferences.Editor
    private var ttsReady = false
    private var ttsInitialized = false
    /**
     * Nothing in this class changes it, so every check on it passes.
     */
    private var adsEnabled: Boolean = true
    private var launchCount = 0
    private var ttsSoundEnabled = true

    /**
     * Single-character values handed out one each by the getKeyPart getters at the end of the
     * class.
     */
    private var keyPart1 = "a"
    private var keyPart2 = "B"
    private var keyPart3 = "N"

    private var keyPart4 = "r"
    private var keyPart5 = "K"
    private var keyPart6 = "E"

    private var keyPart7 = "s"
    private var keyPart8 = "a"

    private var keyPart9 = "E"
    private var keyPart10 = "g"

    private var keyPart11 = "t"
    private var keyPart12 = "i"
    private var keyPart13 = "L"
    private var keyPart14 = "E"
    private var keyPart15 = "L"
    private var keyPart16 = "A"

    interface OnShowAdCompleteListener {
        fun onAdComplete()
    }


    private lateinit var appOpenAdManager: AppOpenAdManager


    /**
     * True only when the active network uses Wi-Fi, cellular or ethernet; any other transport, or
     * no active network, gives false. From API 23 it reads the network's capabilities; below that
     * it checks the older network info type, accepting only Wi-Fi and mobile. It tests the
     * transport type, not whether the internet is reachable.
     */
    fun hasNetwork(): Boolean {
        var result = false
        val cm = baseContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = cm!!.getNetworkCapabilities(cm.activeNetwork)
            result = if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    true
                } else false
            } else false
        } else {
            val activeNetwork = cm!!.activeNetworkInfo
            if (activeNetwork != null) {
                if (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                ) {
                    result = true
                }
            }//end: if
        }//end:else

        return result
    }

    private fun initAds() {
        MobileAds.initialize(this)
        adManager = AdMobManager(this)
    }

    fun loadAdsIfEnabled() {
        if (adsEnabled) {
            adManager?.loadAds()
        }
    }

    private fun initTts() {
        // Initialisation is asynchronous; ttsReady stays false until the listener runs. Marked
        // as started here, so speak() neither makes a second engine before the listener runs nor
        // retries a failed one.
        ttsInitialized = true
        ttsObj = TextToSpeech(this, TextToSpeech.OnInitListener { onTtsInit(this, it) })
    }

    /**
     * Only a successful init whose English result is neither missing data nor unsupported leaves
     * ready true; every other path logs and stores false.
     */
    private fun onTtsInit(app: MainTTSApplication, status: Int) {

        // The field is only updated at the end.
        var ready = false
        Log.v("TTSService", "oninit")

        if (status == TextToSpeech.SUCCESS) {
            val result = app.ttsObj.setLanguage(Locale.ENGLISH)

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v("TTSService", "Language is not available.")
            } else {
                ready = true
            }

        } else {
            Log.v("TTSService", "Could not initialize TextToSpeech.")
        }// end else

        app.ttsReady = ready
    }

    fun setTtsSoundEnabled(ttsSoundEnabled: Boolean) {
        this.ttsSoundEnabled = ttsSoundEnabled
    }


    fun setLaunchCount(launchCount: Int) {
        this.launchCount = launchCount
    }

    fun muteTts() {
        ttsSoundEnabled = false
    }

    fun unmuteTts() {
        ttsSoundEnabled = true
    }

    fun showAppOpenAd(activity: Activity, onShowAdCompleteListener: MainTTSApplication.OnShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener)
    }

    /**
     * onCreate already starts the engine, so initTts here is a fallback. Text is dropped, not
     * queued, while the engine is not ready or sound is off; QUEUE_FLUSH stops current speech so
     * the newest word replaces it.
     */
    fun speak(text: String) {
        if (!ttsInitialized) {
            initTts()
        }

        if (ttsReady) {
            if (ttsSoundEnabled) {
                ttsObj.speak(text, TextToSpeech.QUEUE_FLUSH, null, "id")
            }
        }
    }

    override fun onCreate() {
        super<MultiDexApplication>.onCreate()
        // Set up first, since MainMenu reads and writes them through this object as soon as it is
        // created.
        sharedPreferences = getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
        sharedPreferencesEditor = sharedPreferences.edit()
        initAds()
        this.registerActivityLifecycleCallbacks(this)
        // Makes onStart below run when the app as a whole comes to the foreground, not for each
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager(this)
        initTts()
    }


    private var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Set here and cleared when that activity is destroyed, so it holds the most recently
        // started activity that still exists.
        currentActivity = activity
    }


    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }


    /**
     * localClassName drops the app's package prefix, so these names match only activities in the
     * root package. Traced: returning while MainMenu is current shows an app-open ad; returning to
     * MainActivityOHS or MainActivityIrregular shows none; with no live started activity nothing
     * happens.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (currentActivity != null) {
            val cmpName = currentActivity!!.localClassName
            if (cmpName != "MainActivityIrregular") {
                if (cmpName != "MainActivityOHS") {
                    if (adsEnabled) {
                        appOpenAdManager.showAdIfAvailable(currentActivity!!)
                    }
                }
            }
        }
    }

    /**
     * Stops speech, frees the engine and marks it not ready; the platform calls onTerminate only
     * in emulated process environments.
     */
    override fun onTerminate() {
        ttsObj.stop()
        ttsObj.shutdown()
        ttsReady = false
        super.onTerminate()
    }

    fun isAdsEnabled(): Boolean {
        return adsEnabled
    }


    fun isTtsSoundEnabled(): Boolean {
        return ttsSoundEnabled
    }

    fun getAdManager(): AdMobManager? {
        return adManager
    }


    fun getLaunchCount(): Int {
        return launchCount
    }


    fun getKeyPart9(): String {
        return keyPart9
    }
    fun getKeyPart7(): String {
        return keyPart7;
    }

    fun getKeyPart4(): String {
        return keyPart4;
    }

    public fun getKeyPart3(): String {
        return keyPart3
    }
    fun getKeyPart8(): String {
        return keyPart8
    }
    public fun getKeyPart1(): String {
        return keyPart1;
    }
    /**
     * Returns keyPart16, and getKeyPart16 below returns keyPart13, so these two getters hand out
     * each other's field.
     */
    fun getKeyPart13(): String {
        return keyPart16
    }
    public fun getKeyPart2(): String {
        return keyPart2
    }

    public fun getKeyPart11(): String {
        return keyPart11;
    }

    public fun getKeyPart10(): String {
        return keyPart10
    }

    public fun getKeyPart12(): String {
        return keyPart12
    }

    public fun getKeyPart14(): String {
        return keyPart14
    }

    fun getKeyPart6(): String {
        return keyPart6
    }

    fun getKeyPart5(): String {
        return keyPart5;
    }

    fun getKeyPart16(): String {
        return keyPart13
    }

    fun getKeyPart15(): String {
        return keyPart15
    }

}
