/*
 * Checks the player screen reached from a team's Players tab inside the main activity. It verifies
 * that a favorite tap before loading is ignored, that the biography fields show, and that a
 * favorite is stored. It then checks that another player opens after going back, and that
 * reopening the stored player lets one tap remove it.
 */
package com.elrarex.footballdb

import android.view.View
import com.elrarex.footballdb.activity.MainActivity
import com.elrarex.footballdb.model.FavoritePlayer
import com.elrarex.footballdb.utils.database
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerDetailsTest {

    private fun openPlayer(activity: MainActivity, name: String) {
        App.tab(activity, "Players")
        App.item(activity, R.id.teamPlayersRecyclerView, name).performClick()
        App.waitFor(activity, "Biography")
    }

    private fun favorites(activity: MainActivity) =
        activity.database.use { select("TABLE_FAVORITE_PLAYER").parseList(classParser<FavoritePlayer>()) }.map { it.playerName }

    @Test
    fun playerShowsBiographyAndFavoriteStaysUntilRemoved() {
        val activity = App.start()
        App.tab(activity, "Teams")
        App.item(activity, R.id.leagueTeamsRecyclerView, "Arsenal").performClick()
        App.waitFor(activity, "Unai Emery")

        App.tab(activity, "Players")
        App.item(activity, R.id.teamPlayersRecyclerView, "Aaron Ramsey").performClick()
        // a tap on the favorite button while the player is still loading does nothing
        activity.supportFragmentManager.executePendingTransactions()
        activity.findViewById<View>(R.id.action_favorite).performClick()
        assertEquals(emptyList<String>(), favorites(activity))
        App.waitFor(activity, "Biography")
        // Each field is awaited separately because each is a separate TextView and find needs the
        // whole text to match.
        listOf("Aaron Ramsey", "Midfielder", "1990-12-26", "Caerphilly, Wales", "£4.8m", "Arsenal",
                "Welsh midfielder known for late runs into the box.").forEach { App.waitFor(activity, it) }
        activity.findViewById<View>(R.id.action_favorite).performClick()
        assertEquals(listOf("Aaron Ramsey"), favorites(activity))

        // Going back returns to the team screen, whose Players tab openPlayer uses again.
        activity.onBackPressed()
        openPlayer(activity, "Pierre-Emerick Aubameyang")
        App.waitFor(activity, "Gabonese striker with blistering pace.")

        activity.onBackPressed()
        openPlayer(activity, "Aaron Ramsey")
        // The player is still stored, so this tap removes it, and a removal message shows.
        activity.findViewById<View>(R.id.action_favorite).performClick()
        App.waitFor(activity, "Removed from favorite")
        assertEquals(emptyList<String>(), favorites(activity))
    }
}
