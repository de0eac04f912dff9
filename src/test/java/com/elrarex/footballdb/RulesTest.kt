/*
 * Plain JUnit tests, without Robolectric, for URL building from the base URL property and for the
 * date helpers that read stored match dates back.
 */
package com.elrarex.footballdb

import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.utils.getDate
import com.elrarex.footballdb.utils.stringToDate
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest {

    @Test
    fun apiUrlsUseTheBaseUrlSettingElseTheRealService() {
        // System properties last for the whole JVM, so the property is cleared both before and
        // after, so that it neither leaks into nor depends on other tests.
        System.clearProperty("footballdb.api.url")
        assertEquals("https://www.thesportsdb.com/api/v1/json/1/lookupleague.php?id=4328", TheSportDBApi.getLeagueDetails("4328"))
        System.setProperty("footballdb.api.url", "http://127.0.0.1:8080/api/v1/json/1/")
        assertEquals("http://127.0.0.1:8080/api/v1/json/1/eventslast.php?id=133604", TheSportDBApi.getLastMatchByTeam("133604"))
        // searches name words joined by underscores
        assertEquals("http://127.0.0.1:8080/api/v1/json/1/searchevents.php?e=Arsenal_vs_Chelsea", TheSportDBApi.searchMatch("Arsenal vs Chelsea"))
        assertEquals("http://127.0.0.1:8080/api/v1/json/1/searchteams.php?t=AC_Milan", TheSportDBApi.searchTeam("AC Milan"))
        System.clearProperty("footballdb.api.url")
    }

    @Test
    fun storedMatchDatesReadBackAndAMissingDateFallsBack() {
        // a favorite match stores its date as Date.toString()
        val stored = stringToDate("2018-09-15", "yyyy-MM-dd").toString()
        assertEquals("Sat, 15 Sep 2018", getDate(stringToDate(stored, "EEE MMM d HH:mm:ss zz yyyy")))
        // A null input gives the same fixed date whichever pattern is used.
        assertEquals("Tue, 03 Jul 2018", getDate(stringToDate(null, "yyyy-MM-dd")))
        assertEquals("Tue, 03 Jul 2018", getDate(stringToDate(null, "EEE MMM d HH:mm:ss zz yyyy")))
        // a match with no date is stored as "null", which no pattern reads: the date shown is today's
        assertEquals(getDate(null), getDate(stringToDate("null", "EEE MMM d HH:mm:ss zz yyyy")))
    }
}
