/*
 * Checks the three favorites lists of the main screen end to end. Each test first stores two
 * favorites through their detail screens and sees both rows. It then removes one from a separately
 * launched screen and calls the refresh listener. It expects exactly one row, then opens the
 * remaining one. Every test begins with App.start(), so the favorite tables start empty.
 */
package com.elrarex.footballdb

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elrarex.footballdb.activity.MainActivity
import com.elrarex.footballdb.activity.MatchDetailsActivity
import com.elrarex.footballdb.activity.TeamDetailsActivity
import com.elrarex.footballdb.model.FavoriteMatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * Counts the adapter's items, not the attached child views, so rows scrolled off screen are
     * counted as well.
     */
    private fun rows(activity: MainActivity, listId: Int) = activity.findViewById<RecyclerView>(listId).adapter.itemCount

    // Opens a team from the start's Teams tab, or a player of it, and taps its favorite button
    private fun favorite(activity: MainActivity, team: String, player: String? = null) {
        // Choosing the league from the menu brings the league screen back. This lets a second call
        // start over after the first left a team or player screen open.
        shadowOf(activity).clickMenuItem(R.id.english_league)
        App.waitFor(activity, "Description")
        App.tab(activity, "Teams")
        App.item(activity, R.id.leagueTeamsRecyclerView, team).performClick()
        App.waitFor(activity, "About")
        if (player != null) {
            App.tab(activity, "Players")
            App.item(activity, R.id.teamPlayersRecyclerView, player).performClick()
            App.waitFor(activity, "Biography")
        }
        // A team's favorite button and a player's favorite button have different ids, so the one
        // tapped depends on whether a player was opened.
        activity.findViewById<View>(if (player == null) R.id.favorite else R.id.action_favorite).performClick()
    }

    // A match card hands this to its match's details
    private fun matchCard(activity: MainActivity, date: String): Intent {
        App.item(activity, R.id.leagueMatchesRecyclerView, date).performClick()
        // Robolectric records the started intent but does not launch it. Reading
        // nextStartedActivity also removes it from the queue, so each call returns the intent of
        // its own click.
        return shadowOf(activity).nextStartedActivity
    }

    private fun tapFavorite(intent: Intent) {
        // Each call launches a new details screen from the same intent. Tapping on a match that is
        // already stored therefore removes it, which the test relies on later. The text
        // "Statistic" marks the screen as loaded.
        val details = App.launch(MatchDetailsActivity::class.java, intent)
        App.waitFor(details, "Statistic")
        details.findViewById<View>(R.id.favoriteLayout).performClick()
    }

    @Test
    fun favoriteMatchesListsStoredMatchesRefreshesAndOpensOne() {
        val activity = App.start()
        App.tab(activity, "Matches")
        val first = matchCard(activity, "Sat, 15 Sep 2018")
        val second = matchCard(activity, "Sat, 20 Oct 2018")
        tapFavorite(first)
        tapFavorite(second)

        shadowOf(activity).clickMenuItem(R.id.favorite_matches)
        App.item(activity, R.id.favoriteMatchesRecyclerView, "Sat, 15 Sep 2018")
        App.item(activity, R.id.favoriteMatchesRecyclerView, "Sat, 20 Oct 2018")
        // This removes the second match while the favorites list is on screen. The list keeps both
        // rows until the refresh below.
        tapFavorite(second)
        App.refresh(activity)
        assertEquals(1, rows(activity, R.id.favoriteMatchesRecyclerView))

        App.item(activity, R.id.favoriteMatchesRecyclerView, "Sat, 15 Sep 2018").performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // A favorites row hands on a FavoriteMatch under "favoriteMatch", unlike a league card,
        // which hands on a Match under "match".
        assertEquals("576501", (intent.getSerializableExtra("favoriteMatch") as FavoriteMatch).eventId)
        // The screen opened from a stored favorite still reaches its loaded state, shown by the
        // formation text.
        App.waitFor(App.launch(MatchDetailsActivity::class.java, intent), "4-3-3")
    }

    @Test
    fun favoriteTeamsListsStoredTeamsRefreshesAndOpensOne() {
        val activity = App.start()
        favorite(activity, "Arsenal")
        favorite(activity, "Chelsea")

        shadowOf(activity).clickMenuItem(R.id.favorite_teams)
        App.item(activity, R.id.favoriteTeamsRecyclerView, "Arsenal")
        App.item(activity, R.id.favoriteTeamsRecyclerView, "Chelsea")
        // Chelsea taken out from another screen, as a match card's team half opens it
        val chelsea = App.launch(TeamDetailsActivity::class.java, Intent().putExtra("team", "Chelsea"))
        App.item(chelsea, R.id.searchRecyclerView, "Chelsea").performClick()
        App.waitFor(chelsea, "Maurizio Sarri")
        // The team is already stored, so this tap removes it.
        chelsea.findViewById<View>(R.id.favorite).performClick()
        App.refresh(activity)
        assertEquals(1, rows(activity, R.id.favoriteTeamsRecyclerView))

        App.item(activity, R.id.favoriteTeamsRecyclerView, "Arsenal").performClick()
        // The stored team opens inside the main activity, so the coach's name is awaited on that
        // same activity.
        App.waitFor(activity, "Unai Emery")
    }

    @Test
    fun favoritePlayersListsStoredPlayersRefreshesAndOpensOne() {
        val activity = App.start()
        favorite(activity, "Arsenal", "Aaron Ramsey")
        favorite(activity, "Liverpool", "Mohamed Salah")

        shadowOf(activity).clickMenuItem(R.id.favorite_players)
        App.item(activity, R.id.favoritePlayersRecyclerView, "Aaron Ramsey")
        App.item(activity, R.id.favoritePlayersRecyclerView, "Mohamed Salah")
        // The stored player is reached through a team screen launched separately. A tap on its
        // favorite button removes the player.
        val liverpool = App.launch(TeamDetailsActivity::class.java, Intent().putExtra("team", "Liverpool"))
        App.item(liverpool, R.id.searchRecyclerView, "Liverpool").performClick()
        App.waitFor(liverpool, "Jurgen Klopp")
        App.tab(liverpool, "Players")
        App.item(liverpool, R.id.teamPlayersRecyclerView, "Mohamed Salah").performClick()
        App.waitFor(liverpool, "Biography")
        liverpool.findViewById<View>(R.id.action_favorite).performClick()
        App.refresh(activity)
        assertEquals(1, rows(activity, R.id.favoritePlayersRecyclerView))

        App.item(activity, R.id.favoritePlayersRecyclerView, "Aaron Ramsey").performClick()
        // The stored player opens in the main activity, as the awaited biography text shows.
        App.waitFor(activity, "Welsh midfielder known for late runs into the box.")
    }
}
