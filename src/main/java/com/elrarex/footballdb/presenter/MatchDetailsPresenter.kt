/*
 * Loads one match's details off the main context and hands them to the view: getMatchData shows
 * loading, awaits a pool-run request whose JSON is parsed into a MatchResponse, stores its events,
 * passes them to the view, then hides loading.
 */
package com.elrarex.footballdb.presenter

import com.google.gson.Gson
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.MatchResponse
import com.elrarex.footballdb.utils.CoroutineContextProvider
import com.elrarex.footballdb.view.MatchDetailsView
import kotlinx.coroutines.experimental.async
import org.jetbrains.anko.coroutines.experimental.POOL
import org.jetbrains.anko.coroutines.experimental.asReference

class MatchDetailsPresenter (
        private val view: MatchDetailsView,
        private val apiRepository: ApiRepository,
        private val gson: Gson,
        private val context: CoroutineContextProvider = CoroutineContextProvider() ) {

    /**
     * Assigned in getMatchData before it is read, so the view never receives an uninitialised
     * list.
     */
    private lateinit var dataMatch : List<Match>
    private val ref = asReference()

    fun getMatchData(matchId: String?) = async(context.main) {
        view.showLoading()
        ref().dataMatch = getMatchDetails(matchId).await().events
        ref().view.getMatchData(dataMatch)
        view.hideLoading()
    }

    /**
     * Runs on POOL so the blocking request and parsing stay off the main context.
     */
    private fun getMatchDetails(matchId: String?) = async(POOL) {
        gson.fromJson(apiRepository.doRequest(TheSportDBApi.getMatchDetails(matchId)), MatchResponse::class.java)
    }
}
