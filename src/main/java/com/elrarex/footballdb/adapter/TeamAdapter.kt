/*
 * Lists Team items as a horizontal row of badge beside name, built in code by TeamUI, and opens
 * TeamDetailsFragment when a row is tapped. TeamViewHolder finds the two children by the ids
 * TeamUI assigns, so those ids must stay in step. bindItem takes plain values rather than a Team,
 * which lets FavoriteTeamsAdapter reuse the holder.
 */
package com.elrarex.footballdb.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elrarex.footballdb.R
import com.elrarex.footballdb.fragment.mainFragment.TeamDetailsFragment
import com.elrarex.footballdb.model.Team
import com.squareup.picasso.Picasso
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class TeamAdapter(private val teams: List<Team>) : RecyclerView.Adapter<TeamAdapter.TeamViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        // setContentView is false, so the built row is only returned to RecyclerView and not
        // installed as screen content.
        return TeamViewHolder(TeamUI().createView(AnkoContext.create(parent.context, parent, false)))
    }

    override fun getItemCount(): Int = teams.size

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bindItem(teams[position].teamId, teams[position].teamBadge, teams[position].teamName)
    }

    class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val teamBadge: ImageView = view.find(R.id.teamBadge)
        private val teamName: TextView = view.find(R.id.teamName)

        fun bindItem(teamId: String?, badge: String?, name: String?) {
            // Picasso loads asynchronously. A null URL starts no request.
            Picasso.get().load(badge).into(teamBadge)
            teamName.text = name
            // The listener is replaced on every bind, so a recycled row opens the team it now
            // shows. The cast requires an AppCompatActivity whose layout has
            // R.id.fragment_container. Each tap adds a back-stack entry.
            itemView.setOnClickListener {
                (it.context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, TeamDetailsFragment.newInstance(teamId))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    class TeamUI : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
            linearLayout {
                lparams(matchParent, wrapContent)
                // Vertical centering keeps the name level with the middle of the 50dp badge.
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    id = R.id.teamBadge
                }.lparams(dip(50), dip(50)) {
                    margin = dip(10)
                }
                textView {
                    id = R.id.teamName
                    textSize = 16f
                    textColor = ContextCompat.getColor(context, R.color.textWhite)
                }.lparams(wrapContent, wrapContent)
            }
        }
    }
}
