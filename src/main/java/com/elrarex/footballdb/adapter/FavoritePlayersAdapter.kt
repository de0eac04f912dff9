/*
 * Lists saved favorite players with PlayerAdapter's row layout and view holder, so each row looks
 * and behaves like a PlayerAdapter row.
 */
package com.elrarex.footballdb.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.elrarex.footballdb.model.FavoritePlayer
import org.jetbrains.anko.AnkoContext

class FavoritePlayersAdapter(private val favoritePlayers: List<FavoritePlayer>) :
        RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerAdapter.PlayerViewHolder {
        return PlayerAdapter.PlayerViewHolder(PlayerAdapter.PlayerUI().createView(AnkoContext.create(parent.context, parent, false)))
    }

    override fun getItemCount(): Int = favoritePlayers.size

    override fun onBindViewHolder(holder: PlayerAdapter.PlayerViewHolder, position: Int) {
        val player = favoritePlayers[position]
        // Only id, image and name are used. Tapping the row opens PlayerDetailsFragment for
        // playerId.
        holder.bindItem(player.playerId, player.playerImage, player.playerName)
    }
}
