/*
 * Checks the search box in the main activity. A team name lists the matching teams and opens the
 * chosen team. A "home vs away" query lists the match, which carries both teams' badges when
 * opened.
 */
package com.elrarex.footballdb

import android.support.v7.widget.SearchView
import android.view.View
import android.view.ViewGroup
import com.elrarex.footballdb.activity.MainActivity
import com.elrarex.footballdb.model.Match
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Searches the whole window depth-first, the action bar included, and returns the first
     * SearchView it finds.
     */
    private fun searchView(view: View): SearchView? = when (view) {
        is SearchView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { searchView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun search(activity: MainActivity, query: String) {
        // Passing true submits the query, as pressing the keyboard's search key does.
        searchView(activity.window.decorView)!!.setQuery(query, true)
    }

    @Test
    fun teamQueryListsMatchingTeamsAndOpensOne() {
        val activity = App.start()
        search(activity, "Milan")
        App.item(activity, R.id.searchRecyclerView, "AC Milan")
        // The list shows exactly one text, so the query matched exactly one team.
        assertEquals(listOf("AC Milan"), App.texts(activity.findViewById(R.id.searchRecyclerView)))

        search(activity, "Liverpool")
        App.item(activity, R.id.searchRecyclerView, "Liverpool").performClick()
        App.waitFor(activity, "Jurgen Klopp")
    }

    @Test
    fun vsQueryListsTheMatchWithBothBadgesAndOpensIt() {
        val activity = App.start()
        search(activity, "Arsenal vs Chelsea")
        App.item(activity, R.id.searchRecyclerView, "Sat, 15 Sep 2018").performClick()
        val match = shadowOf(activity).nextStartedActivity.getSerializableExtra("match") as Match
        assertEquals("576501", match.eventId)
        // The badges come from each team's lookup, so a match found by search carries them just as
        // a league card does.
        assertTrue(match.homeTeamBadge!!.endsWith("/images/arsenal-badge.png"))
        assertTrue(match.awayTeamBadge!!.endsWith("/images/chelsea-badge.png"))
    }
}
