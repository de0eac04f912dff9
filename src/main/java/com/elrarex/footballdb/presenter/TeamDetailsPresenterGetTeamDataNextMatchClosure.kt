package com.elrarex.footballdb.presenter

import com.elrarex.footballdb.model.Match
import kotlinx.coroutines.experimental.CoroutineScope

// Loads the upcoming matches of the team requested by the enclosing getTeamData block
internal class TeamDetailsPresenterGetTeamDataNextMatchClosure(
    private val closure: TeamDetailsPresenterGetTeamDataClosure
) {

    suspend operator fun invoke(scope: CoroutineScope): List<Match> {
        // The presenter is fetched through closure.presenter.ref() on each call.
        val presenter = closure.presenter.ref()

        // Suspends until the team's next-match request finishes, then returns that response's
        // events as given.
        return presenter.getNextMatchByTeam(closure.teamId).await().events
    }
}
