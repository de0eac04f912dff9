/*
 * Starts a background job that writes team badges into the presenter's newDataMatch entries in
 * place. It looks up each team through the presenter's getTeamDetails and keeps the badge of the
 * first team in each reply.
 */
package com.elrarex.footballdb.presenter

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch

class LeagueDetailsPresenterNewDataMatchBgClosure(private val presenter: LeagueDetailsPresenter) {
    /**
     * Returns the Job at once, so the badges are written later, while the job runs on CommonPool.
     */
    suspend operator fun invoke(scope: CoroutineScope): Job = launch(CommonPool) {
        // Fills in the home and away team badges of every match, one request after another
        (0 until presenter.newDataMatch.size).forEach {

            presenter.newDataMatch[it].homeTeamBadge = presenter
                    .getTeamDetails(presenter.newDataMatch[it].homeTeamId)
                    .await()
                    .teams[0]
                    .teamBadge

            presenter.newDataMatch[it].awayTeamBadge = presenter
                    .getTeamDetails(presenter.newDataMatch[it].awayTeamId)
                    .await()
                    .teams[0]
                    .teamBadge
        }
    }
}
