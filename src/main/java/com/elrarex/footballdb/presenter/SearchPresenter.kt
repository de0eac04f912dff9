/*
 * Runs team and match searches for a search screen. Each public call starts a coroutine on the UI
 * context that shows loading, awaits a POOL fetch, stores the result in a field, passes a mutable
 * copy to the view, then hides loading. Each fetch sends one request through apiRepository and
 * parses the JSON with gson. The lateinit lists are set only by these searches, so reading them
 * earlier throws.
 */
package com.elrarex.footballdb.presenter

import com.google.gson.Gson
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.EventResponse
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.model.TeamResponse
import com.elrarex.footballdb.utils.CoroutineContextProvider
import com.elrarex.footballdb.view.SearchFragmentView
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import org.jetbrains.anko.coroutines.experimental.POOL
import org.jetbrains.anko.coroutines.experimental.asReference

class SearchPresenter(private val view: SearchFragmentView,
                      internal val apiRepository: ApiRepository,
                      internal val gson: Gson,
                      private val context: CoroutineContextProvider = CoroutineContextProvider()) {

    /**
     * Holds the events from the latest match search; newDataMatch is first set to this same list.
     */
    internal lateinit var matches: List<Match>
    internal lateinit var newDataMatch: List<Match>
    internal lateinit var teams: List<Team>
    /**
     * Weak reference to this presenter (Anko's asReference); getMatches calls it to reach the
     * background step.
     */
    internal var ref = asReference()

    fun getTeams(team_name: String?) = async(context.main) {
        view.showLoading()
        teams = getTeamsData(team_name).await().teams
        view.showTeams(teams.toMutableList())
        view.hideLoading()
    }

    fun getMatches(match_name: String?) = async(UI) {
        view.showLoading()
        matches = getMatchesData(match_name).await().event
        newDataMatch = matches
        // Awaits the Deferred and then joins its Job, so matches reach the view only after both
        // finish.
        ref().newDataMatch().await().join()
        view.showMatches(matches.toMutableList())
        view.hideLoading()

    }

    /**
     * Runs the closure on POOL with this presenter and coroutine scope, producing a Job for the
     * caller.
     */
    private fun newDataMatch(): Deferred<Job> = async(POOL) { SearchPresenterNewDataMatchBgClosure(this@SearchPresenter)(this) }

    private fun getTeamsData(teamName: String?) = async(POOL) {
        gson.fromJson(apiRepository
                .doRequest(TheSportDBApi.searchTeam(teamName)),
                TeamResponse::class.java
        )
    }

    private fun getMatchesData(matchName: String?) = async(POOL) {
        gson.fromJson(apiRepository
                .doRequest(TheSportDBApi.searchMatch(matchName)),
                EventResponse::class.java
        )
    }

    /**
     * The only fetch not private, letting other code await a TeamResponse for one team id.
     */
    internal fun getTeamDetails(teamId: String?) = async(POOL) {
        gson.fromJson(apiRepository
                .doRequest(TheSportDBApi.getTeamsDetails(teamId)),
                TeamResponse::class.java
        )
    }
}
