/*
 * Looks up one team by id: TheSportDBApi.getTeamsDetails builds the request, the presenter's
 * apiRepository sends it, and the presenter's gson parses the reply into a TeamResponse.
 */
package com.elrarex.footballdb.presenter

import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.TeamResponse
import kotlinx.coroutines.experimental.CoroutineScope

class LeagueDetailsPresenterGetTeamDetailsBgClosure(private val presenter: LeagueDetailsPresenter,
                                                    private val teamId: String?) {
    suspend operator fun invoke(scope: CoroutineScope): TeamResponse = presenter
            .gson
            .fromJson(presenter.apiRepository.doRequest(TheSportDBApi.getTeamsDetails(teamId)),
                    TeamResponse::class.java)
}
