/*
 * Lists saved favorite teams with TeamAdapter's row layout and view holder, so each row looks and
 * behaves like a TeamAdapter row.
 */
package com.elrarex.footballdb.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.elrarex.footballdb.model.FavoriteTeam
import org.jetbrains.anko.AnkoContext

class FavoriteTeamsAdapter(private val favoriteTeams: List<FavoriteTeam>) :
        RecyclerView.Adapter<TeamAdapter.TeamViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamAdapter.TeamViewHolder {
        return TeamAdapter.TeamViewHolder(TeamAdapter.TeamUI().createView(AnkoContext.create(parent.context, parent, false)))
    }

    override fun getItemCount(): Int = favoriteTeams.size

    override fun onBindViewHolder(holder: TeamAdapter.TeamViewHolder, position: Int) {
        val team = favoriteTeams[position]
        // Only id, badge and name are used. Tapping the row opens TeamDetailsFragment for teamId.
        holder.bindItem(team.teamId, team.teamBadge, team.teamName)
    }
}
