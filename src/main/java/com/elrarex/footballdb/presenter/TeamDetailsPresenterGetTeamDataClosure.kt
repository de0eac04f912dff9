package com.elrarex.footballdb.presenter

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.withTimeoutOrNull

/**
 *  Loads team details, last and next matches and players of a team,
 *  then hands them to the view.
 *
 *  @param presenter TeamDetailsPresenter
 *  @param teamId    String
 */
internal class TeamDetailsPresenterGetTeamDataClosure(
        val presenter: TeamDetailsPresenter,
        val teamId: String?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.view.showLoading()
        // Each response is awaited before the next request is made, so the three loads run one
        // after another.
        presenter.ref().dataTeamDetails = presenter.getTeamDetails(teamId).await().teams
        presenter.ref().dataLastMatch = presenter.getLastMatchByTeam(teamId).await().results
        presenter.ref().dataPlayers = presenter.getPlayersByTeam(teamId).await().player

        // next matches fall back to an empty list when the request times out
        presenter.dataNextMatch = withTimeoutOrNull(100000L) {
                TeamDetailsPresenterGetTeamDataNextMatchClosure(this@TeamDetailsPresenterGetTeamDataClosure)(this) } ?: emptyList()

        // Last matches come first, then next matches; this combined list is what the view
        // receives.
        presenter.newDataMatch = presenter.dataLastMatch + presenter.dataNextMatch
        // Waits for the deferred and then its job, so the match data is ready before the view is
        // called.
        presenter.ref().newDataMatch().await().join()

        presenter.ref().view.getTeamData(presenter.dataTeamDetails, presenter.newDataMatch, presenter.dataPlayers)
        presenter.view.hideLoading()
    }
}
