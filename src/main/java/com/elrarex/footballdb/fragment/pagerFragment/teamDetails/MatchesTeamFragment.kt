/*
 * Shows a team's matches as a vertical list inside a pull-to-refresh container. newInstance stores
 * the match list in the fragment arguments under a private key. onCreateView builds the layout
 * from MatchesTeamUI, reads the list back under that same key, finds the views by the ids the UI
 * class assigned and binds a MatchAdapter over the list. Pulling to refresh loads no new data; it
 * stops the spinner and redraws the list the adapter already holds.
 */
package com.elrarex.footballdb.fragment.pagerFragment.teamDetails

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.MatchAdapter
import com.elrarex.footballdb.model.Match
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import java.io.Serializable

class MatchesTeamFragment: Fragment() {

    private lateinit var matches: List<Match>
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var adapter: MatchAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // activity!! throws if the fragment is not attached, and the view tree must exist before
        // find can look up its children.
        val view = MatchesTeamUI().createView(AnkoContext.create(activity!!, this))

        // This cast only succeeds when the arguments were set by newInstance under ARG_DATA_MATCH,
        // so the fragment must be created through newInstance.
        matches = arguments?.getSerializable(ARG_DATA_MATCH) as MutableList<Match>

        // These ids are the ones MatchesTeamUI assigns, so changing one side alone makes find
        // fail.
        swipeRefresh = view.find(R.id.swipeRefresh)
        recyclerView = view.find(R.id.teamMatchesRecyclerView)

        adapter = MatchAdapter(matches)
        adapter.notifyDataSetChanged()
        recyclerView.adapter = adapter

        swipeRefresh.setOnRefreshListener {
            // The spinner is cleared at once because nothing is fetched.
            swipeRefresh.isRefreshing = false
            adapter.notifyDataSetChanged()
        }

        return view
    }


    companion object {
        private const val ARG_DATA_MATCH = "data_match"

        /**
         * dataMatch must be Serializable at runtime, such as an ArrayList, or this cast throws
         * ClassCastException.
         */
        fun newInstance(dataMatch: List<Match>): MatchesTeamFragment {
            val args = Bundle()
            args.putSerializable(ARG_DATA_MATCH, dataMatch as Serializable)

            val fragment = MatchesTeamFragment()
            fragment.arguments = args

            return fragment
        }
    }

    class MatchesTeamUI: AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
            swipeRefreshLayout {
                id = R.id.swipeRefresh

                setColorSchemeResources(
                    R.color.colorAccent,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
                )

                recyclerView {
                    id = R.id.teamMatchesRecyclerView
                    // A linear manager stacks the matches in one vertical column.
                    layoutManager = LinearLayoutManager(ctx)
                    lparams(width = matchParent, height = matchParent)
                }
            }
        }
    }
}
