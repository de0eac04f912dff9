package com.elrarex.footballdb.presenter

import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.TeamResponse
import kotlinx.coroutines.experimental.CoroutineScope

/**
 *  Background request for the details of a team.
 *
 *  @param presenter TeamDetailsPresenter
 *  @param teamId    String
 */
class TeamDetailsPresenterGetTeamDetailsBgClosure(
        private val presenter: TeamDetailsPresenter,
        private val teamId: String?
) {

    /**
     * The teamId goes into the URL as given, so a null id is sent as "null". The body is parsed
     * with the presenter's Gson.
     */
    suspend operator fun invoke(scope: CoroutineScope): TeamResponse {
        return presenter.gson.fromJson(presenter.apiRepository.doRequest(TheSportDBApi.getTeamsDetails(teamId)),
                                TeamResponse::class.java)
    }
}
