/*
 * An activity that lays out three buttons and answers them itself through onClick. More apps opens
 * a store page and leaves the activity open, while exit and stay both finish it.
 */
package com.belveren.kidsoppositewordlearning

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.belveren.kidsoppositewordlearning.R.id as ViewIds
import com.belveren.kidsoppositewordlearning.R.layout as LayoutIds

/**
 * Opened by MainMenu on back: asks whether to leave the app. Its exit answer returns result code
 * 555, which closes the menu; online (extra OFFLINE false) it also offers the developer's other
 * apps.
 */
class MoreApplicationsDialogue : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.more_applications)
        val moreApps = findViewById<Button>(ViewIds.btnMoreApps)
        // The extra defaults to false, so a caller that sends no OFFLINE extra gets the button
        // shown.
        if (intent.getBooleanExtra("OFFLINE", false)) {
            moreApps.visibility = View.GONE
        }
        moreApps.setOnClickListener(this)
        findViewById<Button>(ViewIds.btnExit).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnStay).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.btnMoreApps) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000000")))
        } else {
            // Stay sets no result, so the caller gets the default RESULT_CANCELED; only exit sends
            // 555 back.
            if (v.id == ViewIds.btnExit) {
                setResult(555)
            }
            finish()
        }
    }
}
