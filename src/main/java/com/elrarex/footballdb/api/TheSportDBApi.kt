/*
 * Builds the request URLs for TheSportsDB's JSON endpoints, one per lookup or search. Each
 * function appends an endpoint path and query to the base URL, so that base must end with a slash.
 * The base is read from the system property on every call, so a test can change it between calls.
 */
package com.elrarex.footballdb.api

import java.net.URLEncoder

object TheSportDBApi {
    // The base URL is a setting: the system property footballdb.api.url, else the real service with the free key
    private val baseUrl: String
        get() = System.getProperty("footballdb.api.url", "https://www.thesportsdb.com/api/v1/json/1/")

    /**
     * Ids are inserted as given, without encoding. A null id gives the literal text "id=null",
     * because Kotlin string templates print null that way.
     */
    fun getLeagueDetails(leagueId: String?) = "${baseUrl}lookupleague.php?id=$leagueId"

    fun getPrevMatches(leagueId: String?) = "${baseUrl}eventspastleague.php?id=$leagueId"

    fun getNextMatches(leagueId: String?) = "${baseUrl}eventsnextleague.php?id=$leagueId"

    fun getTeamsByLeague(leagueId: String?) = "${baseUrl}lookup_all_teams.php?id=$leagueId"

    fun getTeamsDetails(teamId: String?) = "${baseUrl}lookupteam.php?id=$teamId"

    fun getMatchDetails(matchId: String?) = "${baseUrl}lookupevent.php?id=$matchId"

    fun getPlayerDetails(playerId: String?) = "${baseUrl}lookupplayer.php?id=$playerId"

    fun getPlayersByTeam(teamId: String?) = "${baseUrl}lookup_all_players.php?id=$teamId"

    fun getLastMatchByTeam(teamId: String?) = "${baseUrl}eventslast.php?id=$teamId"

    fun getNextMatchByTeam(teamId: String?) = "${baseUrl}eventsnext.php?id=$teamId"

    /**
     * Spaces become underscores before URL encoding. For example, a name with one space, such as
     * "AC Milan", gives "t=AC_Milan", as RulesTest checks. A null name skips both steps and yields
     * "t=null".
     */
    fun searchTeam(teamName: String?) = "${baseUrl}searchteams.php?t=${teamName?.replace(" ", "_")?.let { URLEncoder.encode(it, "UTF-8") }}"

    /**
     * Uses the same underscore-then-encode rule as searchTeam, so the words of a query with spaces
     * are joined by underscores.
     */
    fun searchMatch(matchName: String?) = "${baseUrl}searchevents.php?e=${matchName?.replace(" ", "_")?.let { URLEncoder.encode(it, "UTF-8") }}"
}
