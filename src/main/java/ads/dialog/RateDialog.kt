/*
 * Shows a rating prompt as an AlertDialog over the given activity; each button either records the
 * answer in shared preferences or, for Later, does nothing.
 */
package ads.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belveren.kidsoppositewordlearning.R.string as StringIds

/**
 * Asks the player to rate the app. Rating, or refusing for good, stores OPENCOUNT 99999 in
 * APP_SETTINGS, which stops MainMenu from asking again; "Later" only closes the dialog.
 */
class RateDialog {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(StringIds.app_name))
            .setMessage("Do you enjoy the games? Please rate the app.")
            .setPositiveButton("Rate") { _, _ ->
                neverAskAgain(activity)
                // The preference is written before the store page opens, so leaving the app
                // through that page still counts as rated.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                )
            }
            .setNeutralButton("Later", null)
            .setNegativeButton("No, thanks") { _, _ -> neverAskAgain(activity) }
            .show()
    }

    private fun neverAskAgain(activity: Activity) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees 99999.
        activity.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit()
            .putInt("OPENCOUNT", 99999).apply()
    }
}
