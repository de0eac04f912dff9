/*
 * Lists Player items as a column of photo over name, built in code by PlayerUI, and opens
 * PlayerDetailsFragment when a row is tapped. PlayerViewHolder finds the two children by the ids
 * PlayerUI assigns, so those ids must stay in step. bindItem takes plain values rather than a
 * Player, which lets FavoritePlayersAdapter reuse the holder for its own rows.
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
import com.elrarex.footballdb.fragment.mainFragment.PlayerDetailsFragment
import com.elrarex.footballdb.model.Player
import com.squareup.picasso.Picasso
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PlayerAdapter(private val players: List<Player>) : RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        // setContentView is false, so the built row is only returned to RecyclerView and not
        // installed as screen content.
        return PlayerViewHolder(PlayerUI().createView(AnkoContext.create(parent.context, parent, false)))
    }

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bindItem(players[position].playerId, players[position].playerImage, players[position].playerName)
    }

    class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val playerImage: ImageView = view.find(R.id.playerImage)
        private val playerName: TextView = view.find(R.id.playerName)

        fun bindItem(playerId: String?, image: String?, name: String?) {
            // Picasso loads asynchronously. A null URL starts no request.
            Picasso.get().load(image).into(playerImage)
            playerName.text = name
            // The listener is replaced on every bind, so a recycled row opens the player it now
            // shows. The cast requires an AppCompatActivity whose layout has
            // R.id.fragment_container. Each tap adds a back-stack entry.
            itemView.setOnClickListener {
                (it.context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, PlayerDetailsFragment.newInstance(playerId))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    class PlayerUI : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
            verticalLayout {
                lparams(matchParent, wrapContent)
                gravity = Gravity.CENTER_HORIZONTAL
                imageView {
                    id = R.id.playerImage
                }.lparams(dip(80), dip(80)) {
                    margin = dip(5)
                }
                textView {
                    id = R.id.playerName
                    gravity = Gravity.CENTER
                    textColor = ContextCompat.getColor(context, R.color.textWhite)
                }.lparams(wrapContent, wrapContent)
            }
        }
    }
}
