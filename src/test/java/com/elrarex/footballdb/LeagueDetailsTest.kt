/*
 * Checks the league screen chosen from the menu. It verifies the league description, then one past
 * and one upcoming card on the Matches tab, including the badges a card passes on. Finally it
 * opens a team from the Teams tab.
 */
package com.elrarex.footballdb

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.elrarex.footballdb.activity.MatchDetailsActivity
import com.elrarex.footballdb.model.Match
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeagueDetailsTest {

    @Test
    fun leagueShowsAboutMatchesAndTeamsAndOpensATeam() {
        val activity = App.start()
        shadowOf(activity).clickMenuItem(R.id.italian_league)
        App.waitFor(activity, "Serie A is the top professional football league in Italy, founded in 1898.")

        App.tab(activity, "Matches")
        val past = App.item(activity, R.id.leagueMatchesRecyclerView, "Sun, 16 Sep 2018")
        // Texts follow the card's layout order: home name, away name, home score, "vs", the
        // Details label, date, away score. The upcoming card shows empty strings for both scores.
        assertEquals(listOf("Juventus", "AC Milan", "2", "vs", "Details", "Sun, 16 Sep 2018", "0"), App.texts(past))
        val next = App.item(activity, R.id.leagueMatchesRecyclerView, "Sun, 13 Jan 2019")
        assertEquals(listOf("Juventus", "Inter", "", "vs", "Details", "Sun, 13 Jan 2019", ""), App.texts(next))
        // the card shows the badge each team's lookup gave
        assertFalse(past.findViewById<ImageView>(R.id.homeTeamBadge).drawable is GradientDrawable)
        past.performClick()
        // Clicking the card itself, not its Details button, starts the details screen with the
        // Match under "match". The badge URLs are checked only by their ending because the base
        // URL changes from run to run.
        val match = shadowOf(activity).nextStartedActivity.getSerializableExtra("match") as Match
        assertTrue(match.homeTeamBadge!!.endsWith("/images/juventus-badge.png"))
        assertTrue(match.awayTeamBadge!!.endsWith("/images/acmilan-badge.png"))

        App.tab(activity, "Teams")
        App.item(activity, R.id.leagueTeamsRecyclerView, "Inter").performClick()
        App.waitFor(activity, "Luciano Spalletti")
    }
}
