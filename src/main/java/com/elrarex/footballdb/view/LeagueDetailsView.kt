/*
 * Callbacks a league screen implements: loading state, then league, match and team lists delivered
 * together.
 */
package com.elrarex.footballdb.view

import com.elrarex.footballdb.model.League
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Team

interface LeagueDetailsView {
    fun showLoading()
    fun hideLoading()
    fun getLeagueData(dataLeague: List<League>, newDataMatch: List<Match>, dataTeam: List<Team>)
}
