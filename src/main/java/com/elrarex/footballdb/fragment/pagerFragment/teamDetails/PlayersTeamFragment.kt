/*
 * Shows a team's players in a three-column grid. newInstance stores the player list in the
 * fragment arguments under a private key. onCreateView builds the grid from PlayersTeamUI, reads
 * the list back under that key, finds the grid by the id the UI class gave it and binds a
 * PlayerAdapter over the list.
 */
package com.elrarex.footballdb.fragment.pagerFragment.teamDetails

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.PlayerAdapter
import com.elrarex.footballdb.model.Player
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import java.io.Serializable

class PlayersTeamFragment: Fragment() {

    private lateinit var players: List<Player>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PlayerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = PlayersTeamUI().createView(AnkoContext.create(activity!!, this))

        // The cast needs the arguments set by newInstance, so a fragment built any other way fails
        // here before the adapter exists.
        players = arguments?.getSerializable(ARG_DATA_PLAYER) as MutableList<Player>

        // This relies on the id that PlayersTeamUI sets on the grid.
        recyclerView = view.find(R.id.teamPlayersRecyclerView)

        adapter = PlayerAdapter(players)
        adapter.notifyDataSetChanged()
        recyclerView.adapter = adapter

        return view
    }


    companion object {
        private const val ARG_DATA_PLAYER = "data_player"

        fun newInstance(dataPlayer: List<Player>): PlayersTeamFragment {
            val args = Bundle()
            // dataPlayer must be Serializable at runtime, such as an ArrayList, or this cast
            // throws.
            args.putSerializable(ARG_DATA_PLAYER, dataPlayer as Serializable)

            val fragment = PlayersTeamFragment()
            fragment.arguments = args

            return fragment
        }
    }

    class PlayersTeamUI: AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
            recyclerView {
                id = R.id.teamPlayersRecyclerView
                // A span count of 3 places three players per row, so 7 players fill rows of 3, 3
                // and 1.
                layoutManager = GridLayoutManager(ctx, 3)
                lparams(width = matchParent, height = matchParent)
            }
        }
    }
}
