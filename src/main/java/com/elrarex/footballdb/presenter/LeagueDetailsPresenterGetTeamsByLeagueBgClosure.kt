/*
 * Fetches the teams of one league: TheSportDBApi.getTeamsByLeague builds the request from the
 * league id, the presenter's apiRepository sends it, and the presenter's gson parses the reply
 * into a TeamResponse.
 */
package com.elrarex.footballdb.presenter

import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.TeamResponse
import kotlinx.coroutines.experimental.CoroutineScope

class LeagueDetailsPresenterGetTeamsByLeagueBgClosure(private val presenter: LeagueDetailsPresenter,
                                                      private val leagueId: String?) {
    suspend operator fun invoke(scope: CoroutineScope): TeamResponse = presenter
            .gson
            .fromJson(presenter.apiRepository.doRequest(TheSportDBApi.getTeamsByLeague(leagueId)),
                    TeamResponse::class.java)
}
