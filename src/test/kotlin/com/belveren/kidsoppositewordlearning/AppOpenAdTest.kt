/*
 * Checks that returning to the foreground shows an app-open ad over the menu, while a game opened
 * in the background does not add one.
 */
package com.belveren.kidsoppositewordlearning

import android.content.Intent
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A class of its own: ProcessLifecycleOwner outlives a test, and each test class gets a JVM. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private fun appOpenAds() = shown().count { it.startsWith("App-open") }

    @Test
    fun appOpenAdShowsOnReturnOverTheMenuButNotOverAGame() {
        // Runs androidx startup, so ProcessLifecycleOwner is set up and can report the app going
        // to the background and back.
        Robolectric.setupContentProvider(InitializationProvider::class.java,
            "com.belveren.kidsoppositewordlearning.androidx-startup")
        val menu = Robolectric.buildActivity(MainMenu::class.java).setup()
        menu.pause().stop()
        // idle(1000) gives the process lifecycle's delayed background report time to run before
        // the count is taken.
        idle(1000)
        val before = appOpenAds()
        val intent = Intent(menu.get(), MainActivityOHS::class.java).putExtra("TYPE", "synonyms")
        val game = Robolectric.buildActivity(MainActivityOHS::class.java, intent).setup()
        idle(1000)
        assertEquals(before, appOpenAds())

        game.pause().stop()
        idle(1000)
        menu.start().resume()
        idle()
        assertEquals(before + 1, appOpenAds())
    }
}
