/*
 * Shows a non-cancelable alert dialog with a custom message layout and, when embedded, a medium
 * rectangle ad that is reused across showings. The constructor chooses the ad unit from string
 * resources, installs a load listener, and requests an ad once, only in embedded mode. Every
 * showDialog call creates a fresh dialog, sends button presses to the listener according to the
 * message type, and reparents the one shared ad view into the new layout. Lifecycle events should
 * reach pauseAd, resumeAd and destroyAd from the host.
 */
package ads.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.belveren.kidsoppositewordlearning.R.id as ViewIds
import com.belveren.kidsoppositewordlearning.R.layout as LayoutIds
import com.belveren.kidsoppositewordlearning.R.string as StringIds

class MediumAdDialog(
    private val listener: AdDialogListener,
    private val context: Context,
    primary: Boolean,
    private val embedded: Boolean
) {

    /**
     * A single ad view is kept for this object's lifetime and reparented into each new dialog, so
     * one loaded ad serves all later showings.
     */
    private val adView = AdView(context)
    /**
     * Becomes true on the first successful load and stays true.
     */
    private var adLoaded = false

    init {
        // With primary set, the shared primary ad unit is used instead of the medium one.
        adView.adUnitId = context.getString(
            if (primary) StringIds.primaryAdUnitId else StringIds.mediumAdUnitId
        )
        setupListener()
        // Non-embedded instances never request an ad, and showDialog keeps the ad out of their
        // layout too.
        if (embedded) loadAd()
    }

    private val mediumRectangleSize: AdSize
        get() = AdSize.MEDIUM_RECTANGLE

    private fun loadAd() {
        val request = AdRequest.Builder().build()
        // The size has to be assigned before the AdView can load.
        adView.adSize = mediumRectangleSize
        adView.loadAd(request)
    }

    private fun revealAdView() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Wrap-content params let the container take the rectangle's own dimensions.
        adView.layoutParams = layoutParams
        adLoaded = true
    }

    private fun setupListener() {
        adView.adListener = object : AdListener() {
            override fun onAdOpened() {}

            override fun onAdClicked() {}

            // Only the first callback lays out the ad view
            override fun onAdLoaded() {
                if (!adLoaded) {
                    revealAdView()
                }
            }

            override fun onAdClosed() {}
        }
    }

    fun pauseAd() {
        adView.pause()
    }

    fun resumeAd() {
        adView.resume()
    }

    fun destroyAd() {
        adView.destroy()
    }

    fun showDialog(
        title: String,
        message: String,
        btnFirst: String,
        btnSecond: String,
        strMsg: String,
        msgType: String
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        if (message.isNotEmpty()) {
            builder.setMessage(message)
        }
        // The dialog ignores back presses and outside taps, so it ends only through a button that
        // calls the listener.
        builder.setCancelable(false)

        // With msgType EXIT the buttons call onExit and onDismiss; every other value, including an
        // empty one, calls onNextLevel and onReplay.
        builder.setPositiveButton(btnFirst) { _, _ ->
            if (msgType == "EXIT") {
                listener.onExit()
            } else {
                listener.onNextLevel()
            }
        }

        // Passing an empty btnSecond gives a dialog with only the positive button.
        if (btnSecond.isNotEmpty()) {
            builder.setNegativeButton(
                btnSecond
            ) { _, _ ->
                if (msgType == "EXIT") {
                    listener.onDismiss()
                } else {
                    listener.onReplay()
                }
            }
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(
            LayoutIds.dialogMediumAd, null
        )
        builder.setView(dialogView)

        val label = dialogView.findViewById<TextView>(
            ViewIds.messageText
        )

        // EXIT always shows the fixed exit string, so strMsg has no effect then.
        if (msgType == "EXIT") {
            label.text = context.resources.getString(StringIds.exitMessage)
        } else {
            label.text = strMsg
        }

        // Uniform autosizing scales the text down so long messages fit the label.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(label, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        if (embedded) {
            val adContainer: LinearLayout = dialogView.findViewById(ViewIds.adContainer)
            // Detach the ad view from any previous dialog before reusing it
            if (adView.parent != null) {
                val parent = adView.parent as ViewGroup
                // All children of the old container are removed; skipping this would make addView
                // throw, because a view may have just one parent.
                parent.removeAllViews()
            }
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }

        // Each call creates and shows a new dialog without dismissing any earlier one.
        val alertDialog = builder.create()
        alertDialog.show()
    }
}
