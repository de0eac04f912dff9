/*
 * Shows a league's teams in a vertical list with no refresh control. newInstance puts the team
 * list into the fragment arguments as a serializable value. onCreateView builds the layout from
 * TeamsLeagueUI, reads the list back and binds it to a TeamAdapter on the RecyclerView.
 */
package com.elrarex.footballdb.fragment.pagerFragment.leagueDetails

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.TeamAdapter
import com.elrarex.footballdb.model.Team
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import java.io.Serializable

class TeamsLeagueFragment : Fragment() {
    private lateinit var teams : MutableList<Team>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TeamAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the fragment is not attached when its view is built.
        val view = TeamsLeagueUI().createView(AnkoContext.create(activity!!, this, false))
        // Without arguments from newInstance this reads null, and the cast to a non-null list
        // throws.
        teams = arguments?.getSerializable(ARG_DATA_TEAM) as MutableList<Team>

        recyclerView = view.findViewById(R.id.leagueTeamsRecyclerView)
        adapter = TeamAdapter(teams)
        adapter.notifyDataSetChanged()

        recyclerView.adapter = adapter

        return view
    }

    companion object {
        private const val ARG_DATA_TEAM = "data_team"

        fun newInstance(data: List<Team>): TeamsLeagueFragment {
            val bundle = Bundle()
            // The cast throws ClassCastException unless the list passed in is itself serializable,
            // such as an ArrayList.
            bundle.putSerializable(ARG_DATA_TEAM, data as Serializable)
            val fragment = TeamsLeagueFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The RecyclerView is the root view here, and onCreateView finds it by the ID set below.
     */
    class TeamsLeagueUI : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
            recyclerView {
                id = R.id.leagueTeamsRecyclerView
                layoutManager = LinearLayoutManager(ctx)
                lparams (width = matchParent, height = matchParent)
            }
        }
    }
}
