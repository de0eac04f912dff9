/*
 * Checks the match details screen. It covers scores, formations, goal and card details, shots, the
 * lineup tab, opening a team from its badge, an upcoming match, favorite storage, a duplicate
 * insert and the calendar intent. matchCard starts the app fresh and captures the intent a card's
 * Details button sends. open launches a new details screen from that intent each time it is
 * called, so several screens of the same match can exist together.
 */
package com.elrarex.footballdb

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import com.elrarex.footballdb.activity.MatchDetailsActivity
import com.elrarex.footballdb.model.FavoriteMatch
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
class MatchDetailsTest {

    // Taps the Details button of the league's match card of that date, as the start shows it
    private fun matchCard(date: String): Intent {
        // App.start() runs on every call, so each test calls matchCard once, before opening any
        // details screens.
        val activity = App.start()
        App.tab(activity, "Matches")
        App.item(activity, R.id.leagueMatchesRecyclerView, date).findViewById<View>(R.id.btn_matchDetails).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun open(intent: Intent, loaded: String) =
        App.launch(MatchDetailsActivity::class.java, intent).also { App.waitFor(it, loaded) }

    private fun MatchDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the favorite match table directly through Anko's database helper and returns only the
     * stored event ids.
     */
    private fun favorites(activity: MatchDetailsActivity) =
        activity.database.use { select("TABLE_FAVORITE_MATCH").parseList(classParser<FavoriteMatch>()) }.map { it.eventId }

    @Test
    fun matchShowsItsDetailsStatisticAndLineupAndItsTeams() {
        // The formation text is the sign that the screen has loaded.
        val details = open(matchCard("Sat, 15 Sep 2018"), "4-3-3")
        assertEquals(listOf("Arsenal", "Chelsea", "2", "1", "4-2-3-1", "Sat, 15 Sep 2018"), listOf(details.text(R.id.homeTeamName),
                details.text(R.id.awayTeamName), details.text(R.id.homeScore), details.text(R.id.awayScore),
                details.text(R.id.awayTeamFormation), details.text(R.id.dateText)))
        // The goal details are shown exactly as the API string gives them.
        assertEquals("12':Aaron Ramsey;33':Pierre-Emerick Aubameyang;", details.text(R.id.homeTeamGoal))
        assertEquals(listOf("14", "9"), listOf(details.text(R.id.homeTeamShots), details.text(R.id.awayTeamShots)))
        assertEquals("75':Chelsea Back Two;", details.text(R.id.awayTeamRedCard))

        App.tab(details, "Lineup")
        // Lineup positions are shown as names, each followed by "; ", so even a single name ends
        // with the separator.
        App.waitFor(details, "Arsenal Keeper; ")
        App.waitFor(details, "Chelsea Wing; Eden Hazard; ")

        // Tapping the away badge loads that team, and the coach's name shows on this same
        // activity.
        details.findViewById<View>(R.id.awayTeamBadge).performClick()
        App.waitFor(details, "Maurizio Sarri")
    }

    @Test
    fun missingShotsShowZeroAndAnUnplayedMatchNoScore() {
        val noShots = open(matchCard("Sat, 20 Oct 2018"), "3-5-2")
        // Missing shot counts show "0", while the upcoming match's missing scores below show empty
        // text.
        assertEquals(listOf("0", "0"), listOf(noShots.text(R.id.homeTeamShots), noShots.text(R.id.awayTeamShots)))

        val next = open(matchCard("Sat, 12 Jan 2019"), "4-4-2")
        assertEquals(listOf("", ""), listOf(next.text(R.id.homeScore), next.text(R.id.awayScore)))
    }

    @Test
    fun favoriteIsAddedKeptWhenReopenedAndRemoved() {
        val card = matchCard("Sat, 15 Sep 2018")
        val details = open(card, "4-3-3")
        details.findViewById<View>(R.id.favoriteLayout).performClick()
        // Both the label and the stored row are checked at once, without waiting, so the click
        // updates both synchronously.
        assertEquals("Remove from favorite", details.text(R.id.favoriteText))
        assertEquals(listOf("576501"), favorites(details))
        App.waitFor(details, "Added to favorite")

        // The reopened screen gets its favorite label from the stored row, not from the intent.
        val reopened = open(card, "4-3-3")
        assertEquals("Remove from favorite", reopened.text(R.id.favoriteText))
        reopened.findViewById<View>(R.id.favoriteLayout).performClick()
        assertEquals("Add to favorite", reopened.text(R.id.favoriteText))
        assertEquals(emptyList<String>(), favorites(reopened))
    }

    @Test
    fun addingAMatchStoredMeanwhileShowsTheErrorAndKeepsOneRow() {
        val card = matchCard("Sat, 15 Sep 2018")
        val first = open(card, "4-3-3")
        val second = open(card, "4-3-3")
        // Both screens loaded before either stored the match, so both offer to add it. The second
        // insert breaks the UNIQUE constraint on EVENT_ID. The screen shows SQLite's message, and
        // the table keeps one row.
        first.findViewById<View>(R.id.favoriteLayout).performClick()
        second.findViewById<View>(R.id.favoriteLayout).performClick()
        App.waitFor(second, "UNIQUE constraint failed: TABLE_FAVORITE_MATCH.EVENT_ID (code 2067 SQLITE_CONSTRAINT_UNIQUE)")
        assertEquals(listOf("576501"), favorites(second))
    }

    @Test
    fun alarmIconAsksTheCalendarForTheMatch() {
        val activity = App.start()
        App.tab(activity, "Matches")
        // The alarm button on an upcoming card starts a calendar insert intent whose title is
        // "home vs away".
        App.item(activity, R.id.leagueMatchesRecyclerView, "Sat, 12 Jan 2019").findViewById<View>(R.id.btn_matchAlarm).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals("Arsenal vs Liverpool", intent.getStringExtra(CalendarContract.Events.TITLE))
    }
}
