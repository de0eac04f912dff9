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
class TeamDetailsPresenterNewDataMatchBgClosure(
        private val presenter: TeamDetailsPresenter
) {

    /**
     * The Job completes only after every match has both badges. The caller gets the Job back right
     * after launch.
     */
    suspend operator fun invoke(scope: CoroutineScope): Job = launch(CommonPool) {
        for (i in presenter.newDataMatch.indices) {
            // The home lookup is awaited before the away one, so one match's requests run one at a
            // time. The first team of each response gives the badge.
            presenter.newDataMatch[i].homeTeamBadge = presenter.getTeamDetails(presenter
                                                     .newDataMatch[i].homeTeamId)
                                                     .await().teams[0].teamBadge
            presenter.newDataMatch[i].awayTeamBadge = presenter.getTeamDetails(presenter
                                                     .newDataMatch[i].awayTeamId)
                                                     .await().teams[0].teamBadge
        }
    }
}
