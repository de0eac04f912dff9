/*
 * Fetches the next matches of one league: TheSportDBApi.getNextMatches builds the request from the
 * league id, the presenter's apiRepository sends it, and the presenter's gson parses the reply
 * into a MatchResponse.
 */
package com.elrarex.footballdb.presenter

import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.MatchResponse
import kotlinx.coroutines.experimental.CoroutineScope

class LeagueDetailsPresenterGetNextMatchByLeagueBgClosure(private val presenter: LeagueDetailsPresenter,
                                                          private val leagueId: String?) {
    suspend operator fun invoke(scope: CoroutineScope): MatchResponse = presenter
            .gson
            .fromJson(presenter.apiRepository.doRequest(TheSportDBApi.getNextMatches(leagueId)),
                    MatchResponse::class.java)
}
