/*
 * Fetches a player's details from TheSportDB through ApiRepository and parses the JSON with Gson
 * in the background. The player list then goes to PlayerDetailsView between showLoading and
 * hideLoading. Team details are fetched the same way and returned as a Deferred.
 */
package com.elrarex.footballdb.presenter

import com.google.gson.Gson
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.api.TheSportDBApi
import com.elrarex.footballdb.model.Player
import com.elrarex.footballdb.model.PlayerDetailsResponse
import com.elrarex.footballdb.model.TeamResponse
import com.elrarex.footballdb.utils.CoroutineContextProvider
import com.elrarex.footballdb.view.PlayerDetailsView
import kotlinx.coroutines.experimental.async
import org.jetbrains.anko.coroutines.experimental.asReference
import org.jetbrains.anko.coroutines.experimental.bg

class PlayerDetailsPresenter(
        private val view: PlayerDetailsView,
        val apiRepository: ApiRepository,
        val gson: Gson,
        private val context: CoroutineContextProvider = CoroutineContextProvider()
) {
    /**
     * Assigned in getPlayerData just before being handed to the view; reading it before that
     * throws.
     */
    private lateinit var dataPlayer: List<Player>
    private val ref = asReference()

    /**
     * Runs on context.main so view calls stay there, suspending at await while the request runs
     * off that context.
     */
    fun getPlayerData(playerId: String?) = async(context.main) {
        view.showLoading()
        ref().dataPlayer = getPlayerDetails(playerId).await().players
        ref().view.getPlayerData(dataPlayer)
        view.hideLoading()
    }

    private fun getPlayerDetails(playerId: String?) = bg {
            gson.fromJson(apiRepository
                    .doRequest(TheSportDBApi.getPlayerDetails(playerId)),
                    PlayerDetailsResponse::class.java)
    }

    /**
     * Returns a Deferred TeamResponse that the caller must await.
     */
    fun getTeamDetails(teamId: String?) = bg {
        gson.fromJson(apiRepository
                .doRequest(TheSportDBApi.getTeamsDetails(teamId)),
                TeamResponse::class.java)
    }
}
