/*
 * Callbacks for loading state and the loaded match list.
 */
package com.elrarex.footballdb.view

import com.elrarex.footballdb.model.Match

interface MatchDetailsView {
    fun showLoading()
    fun hideLoading()
    fun getMatchData(dataMatch: List<Match>)
}
