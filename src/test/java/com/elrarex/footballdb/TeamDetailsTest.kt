/*
 * Checks the team screen. It verifies that an early favorite tap is ignored, then checks the
 * team's about fields, match and player tabs, and adding and removing it as a favorite. It also
 * checks that the saved state can be parcelled, and that the team half of a match card opens that
 * team through a search result.
 */
package com.elrarex.footballdb

import android.app.Instrumentation
import android.os.Bundle
import android.os.Parcel
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.elrarex.footballdb.activity.TeamDetailsActivity
import com.elrarex.footballdb.model.FavoriteTeam
import com.elrarex.footballdb.utils.database
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeamDetailsTest {

    private fun favorites(activity: AppCompatActivity) =
        activity.database.use { select("TABLE_FAVORITE_TEAM").parseList(classParser<FavoriteTeam>()) }.map { it.teamName }

    @Test
    fun teamShowsAboutMatchesAndPlayersAndIsFavoriteOnlyUntilRemoved() {
        val activity = App.start()
        App.tab(activity, "Teams")
        App.item(activity, R.id.leagueTeamsRecyclerView, "Arsenal").performClick()
        // a tap on the favorite button while the team is still loading does nothing
        activity.supportFragmentManager.executePendingTransactions()
        activity.findViewById<View>(R.id.favorite).performClick()
        assertEquals(emptyList<String>(), favorites(activity))
        App.waitFor(activity, "Unai Emery")
        App.waitFor(activity, "Emirates Stadium, London")
        App.waitFor(activity, "Arsenal is a North London club with 13 league titles.")

        App.tab(activity, "Matches")
        // Index 2 is the home score in a card's text order, as LeagueDetailsTest lists it.
        assertEquals("2", App.texts(App.item(activity, R.id.teamMatchesRecyclerView, "Sat, 15 Sep 2018"))[2])
        App.item(activity, R.id.teamMatchesRecyclerView, "Sat, 19 Jan 2019")
        App.tab(activity, "Players")
        App.item(activity, R.id.teamPlayersRecyclerView, "Pierre-Emerick Aubameyang")

        activity.findViewById<View>(R.id.favorite).performClick()
        assertEquals(listOf("Arsenal"), favorites(activity))
        activity.findViewById<View>(R.id.favorite).performClick()
        assertEquals(emptyList<String>(), favorites(activity))

        // the host parcels the saved state, the teams' and players' pages with it, when the app goes to the background
        Parcel.obtain().writeBundle(Bundle().also { Instrumentation().callActivityOnSaveInstanceState(activity, it) })
    }

    @Test
    fun teamHalfOfAMatchCardLeadsToThatTeam() {
        val activity = App.start()
        App.tab(activity, "Matches")
        // Tapping the away half starts TeamDetailsActivity with that team's name under "team".
        App.item(activity, R.id.leagueMatchesRecyclerView, "Sat, 15 Sep 2018").findViewById<View>(R.id.awayTeamLayout).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("Chelsea", intent.getStringExtra("team"))

        val team = App.launch(TeamDetailsActivity::class.java, intent)
        // The launched screen first lists search results for the name, and the team loads after
        // its row is tapped.
        App.item(team, R.id.searchRecyclerView, "Chelsea").performClick()
        App.waitFor(team, "Maurizio Sarri")
        App.tab(team, "Players")
        App.item(team, R.id.teamPlayersRecyclerView, "Eden Hazard")
    }
}
