package com.elrarex.footballdb.presenter

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch

/**
 *  Launches, on the common pool, the loading of home and away team badges
 *  for every match in newDataMatch.
 *
 *  @param presenter TeamDetailsPresenter
 */
class TeamDetailsPresenterNewDataMatchInlinedBgClosure(
        private val presenter: TeamDetailsPresenter
) {

    suspend operator fun invoke(scope: CoroutineScope): Job = launch(CommonPool) {
        var i = 0
        val size = presenter.newDataMatch.size
        while (i < size) {
            presenter.newDataMatch[i].homeTeamBadge = presenter.getTeamDetails(presenter
                                                     .newDataMatch[i].homeTeamId)
                                                     .await().teams[0].teamBadge
            presenter.newDataMatch[i].awayTeamBadge = presenter.getTeamDetails(presenter
                                                     .newDataMatch[i].awayTeamId)
                                                     .await().teams[0].teamBadge
            i++
        }
    }
}
