/*
 * Fetches a team's details, players and last and next matches from TheSportDB through
 * ApiRepository, and parses each JSON reply with Gson. The network calls run on the Anko POOL and
 * hand back Deferred values to await, while getTeamData starts on the provider's main context and
 * passes its work to a separate closure class. Those closure classes reach the presenter through
 * ref and store results in the lateinit lists, so each list must be assigned before it is read.
 */
package com.elrarex.footballdb.presenter

import com.google.gson.Gson
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.MatchResponse
import com.elrarex.footballdb.model.Player
import com.elrarex.footballdb.model.PlayerResponse
import com.elrarex.footballdb.model.ResultResponse
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.model.TeamResponse
import com.elrarex.footballdb.utils.CoroutineContextProvider
import com.elrarex.footballdb.view.TeamDetailsView
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import org.jetbrains.anko.coroutines.experimental.POOL
import org.jetbrains.anko.coroutines.experimental.asReference

/**
 * Only getTeamData uses context, so passing another provider changes just the dispatcher that
 * block starts on.
 */
class TeamDetailsPresenter(
    internal val view: TeamDetailsView,
    internal val apiRepository: ApiRepository,
    internal val gson: Gson,
    private val context: CoroutineContextProvider = CoroutineContextProvider()
) {

    // get team data and team detail
    fun getTeamData(teamId: String?): Deferred<Unit> =
        async(context.main) { TeamDetailsPresenterGetTeamDataClosure(this@TeamDetailsPresenter, teamId)(this) }

    fun newDataMatch(): Deferred<Job> =
        async(POOL) { TeamDetailsPresenterNewDataMatchBgClosure(this@TeamDetailsPresenter)(this) }

    /**
     * Each fetcher runs doRequest on a POOL thread and returns the Gson-parsed body through its
     * Deferred, with a response type chosen per endpoint.
     */
    fun getLastMatchByTeam(teamId: String?) = async(POOL) {
        return@async gson.fromJson(apiRepository
            .doRequest(TheSportDBApi.getLastMatchByTeam(teamId)),
            ResultResponse::class.java)
    }

    fun getNextMatchByTeam(teamId: String?) = async(POOL) {
        return@async gson.fromJson(apiRepository
            .doRequest(TheSportDBApi.getNextMatchByTeam(teamId)),
            MatchResponse::class.java)
    }

    fun getPlayersByTeam(teamId: String?) = async(POOL) {
        return@async gson.fromJson(apiRepository
            .doRequest(TheSportDBApi.getPlayersByTeam(teamId)),
            PlayerResponse::class.java)
    }

    fun getTeamDetails(teamId: String?): Deferred<TeamResponse> =
        async(POOL) { TeamDetailsPresenterGetTeamDetailsBgClosure(this@TeamDetailsPresenter, teamId)(this) }

    /**
     * Reading any of these lists before a closure assigns it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dataLastMatch:List<Match>
    internal lateinit var dataNextMatch:List<Match>
    internal lateinit var dataPlayers:List<Player>
    internal lateinit var dataTeamDetails:List<Team>
    internal lateinit var newDataMatch:List<Match>

    /**
     * The closure classes call this Anko reference to reach the presenter, rather than holding the
     * presenter directly.
     */
    internal val ref = this.asReference()
}
