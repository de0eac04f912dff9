/*
 * Callbacks for search loading state and for team and match results, delivered separately as
 * mutable lists.
 */
package com.elrarex.footballdb.view

import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Team

interface SearchFragmentView {
    fun showLoading()
    fun hideLoading()
    fun showTeams(dataTeam: MutableList<Team>)
    fun showMatches(dataMatch: MutableList<Match>)
}
