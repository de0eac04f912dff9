/*
 * Loads a league's details, previous matches, teams and next matches in the background, then hands
 * them to the view. getLeagueData runs on the provider's main context, shows loading, and awaits
 * each fetch in turn. It merges previous and next matches into newDataMatch, awaits the
 * newDataMatch() job, then passes everything to the view and hides loading. The lateinit fields
 * carry results between these steps, so reading one before getLeagueData assigns it throws.
 */
package com.elrarex.footballdb.presenter

import com.google.gson.Gson
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.League
import com.elrarex.footballdb.model.LeagueResponse
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.MatchResponse
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.model.TeamResponse
import com.elrarex.footballdb.utils.CoroutineContextProvider
import com.elrarex.footballdb.view.LeagueDetailsView
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.withTimeoutOrNull
import org.jetbrains.anko.coroutines.experimental.POOL
import org.jetbrains.anko.coroutines.experimental.Ref
import org.jetbrains.anko.coroutines.experimental.asReference
import org.jetbrains.anko.coroutines.experimental.bg

class LeagueDetailsPresenter (internal val view: LeagueDetailsView,
                              internal val apiRepository: ApiRepository,
                              internal val gson: Gson,
                              private val context: CoroutineContextProvider = CoroutineContextProvider()){

    /**
     * Anko reference through which the coroutine reaches this presenter via ref() instead of
     * capturing it directly.
     */
    internal val ref: Ref<LeagueDetailsPresenter> = asReference()

    internal lateinit var dataLeague: List<League>
    internal lateinit var dataPrevMatch: List<Match>
    internal lateinit var dataNextMatch: List<Match>
    internal lateinit var dataTeam: List<Team>
    internal lateinit var newDataMatch: List<Match>

    fun getLeagueData(
            leagueId: String?): Deferred<Unit> {
        // Returns the Deferred so a caller can await the whole load finishing.
        return async(context.main) {
            view.showLoading()

            // Each request is created and awaited on the spot, so league, previous-match and team
            // requests run one after another, not in parallel.
            ref().dataLeague = getLeagueDetails(leagueId).await().leagues
            ref().dataPrevMatch = getPrevMatchByLeague(leagueId).await().events
            ref().dataTeam = getTeamsByLeague(leagueId).await().teams
            // Next matches fall back to an empty list when the request times out
            dataNextMatch = withTimeoutOrNull(100000L) {
                ref().getNextMatchByLeague(leagueId).await().events
                } ?: emptyList()

            // With 15 previous and 15 next matches this holds 30; after a timeout it holds only
            // the previous matches.
            newDataMatch = dataPrevMatch + dataNextMatch
            // Awaits the Deferred, then joins the Job it yields, so that work finishes before the
            // view receives data.
            ref().newDataMatch().await().join()


            ref().view.getLeagueData(dataLeague, newDataMatch, dataTeam)

            view.hideLoading()
        }
    }

    internal fun newDataMatch(): Deferred<Job> {
        return async(POOL) { LeagueDetailsPresenterNewDataMatchBgClosure(this@LeagueDetailsPresenter)(this) }
    }

    internal fun getLeagueDetails(leagueId: String?): Deferred<LeagueResponse> {
        // Performs the request off the main thread and parses the JSON body into a LeagueResponse.
        return bg {
            gson.fromJson(
                    apiRepository.doRequest(
                            TheSportDBApi.getLeagueDetails(leagueId)
                    ),
                    LeagueResponse::class.java
            )
        }
    }

    internal fun getPrevMatchByLeague(leagueId: String?): Deferred<MatchResponse> {
        return async(POOL) { LeagueDetailsPresenterGetPrevMatchByLeagueBgClosure(this@LeagueDetailsPresenter, leagueId)(this) }
    }

    internal fun getNextMatchByLeague(leagueId: String?): Deferred<MatchResponse> {
        return async(POOL) { LeagueDetailsPresenterGetNextMatchByLeagueBgClosure(this@LeagueDetailsPresenter, leagueId)(this) }
    }

    internal fun getTeamsByLeague(leagueId: String?): Deferred<TeamResponse> {
        return async(POOL) { LeagueDetailsPresenterGetTeamsByLeagueBgClosure(this@LeagueDetailsPresenter, leagueId)(this) }
    }

    /**
     * Fetches a single team by id through the same pool as the other lookups.
     */
    internal fun getTeamDetails(teamId: String?): Deferred<TeamResponse> {
        return async(POOL) { LeagueDetailsPresenterGetTeamDetailsBgClosure(this@LeagueDetailsPresenter, teamId)(this) }
    }

}
