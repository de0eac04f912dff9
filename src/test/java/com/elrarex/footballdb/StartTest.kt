/*
 * Checks that a fresh start shows the league name that the first league lookup returns.
 */
package com.elrarex.footballdb

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startShowsTheFirstLeagueFromTheStandIn() {
        val activity = App.start()
        val screen = App.texts(activity.window.decorView)
        assertTrue(screen.toString(), screen.any { it.contains("Premier League") })
    }
}
