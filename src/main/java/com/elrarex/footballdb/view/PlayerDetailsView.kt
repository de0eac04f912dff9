/*
 * Callbacks for loading state and the loaded player list.
 */
package com.elrarex.footballdb.view

import com.elrarex.footballdb.model.Player

interface PlayerDetailsView {
    fun showLoading()
    fun hideLoading()
    fun getPlayerData(dataPlayer: List<Player>)
}
