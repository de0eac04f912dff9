/*
 * Callbacks a team screen implements: loading state, then team, match and player lists delivered
 * together.
 */
package com.elrarex.footballdb.view

import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Player
import com.elrarex.footballdb.model.Team

interface TeamDetailsView {
    fun showLoading()
    fun hideLoading()
    fun getTeamData(dataTeam: List<Team>, newDataMatch: List<Match>, dataPlayer: List<Player>)
}
