/*
 * Shows a league's matches in a vertical list inside a pull-to-refresh container. newInstance
 * stores the match list in the fragment arguments as a serializable value. onCreateView builds the
 * layout from MatchesLeagueUI, reads that list back and binds it to a MatchAdapter on the
 * RecyclerView. A pull gesture fetches nothing: it hides the spinner and makes the adapter redraw
 * the list it already holds.
 */
package com.elrarex.footballdb.fragment.pagerFragment.leagueDetails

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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.onRefresh
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import java.io.Serializable

class MatchesLeagueFragment : Fragment() {
    private lateinit var matches: MutableList<Match>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MatchAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the fragment is not attached when its view is built; the false flag
        // keeps Anko from setting the view as the activity's content.
        val view = MatchesLeagueUI().createView(AnkoContext.create(activity!!, this, false))
        // The list comes only from arguments set by newInstance; a fragment created without them
        // yields null, and the cast to a non-null list then throws.
        matches = arguments?.getSerializable(ARG_DATA_MATCH) as MutableList<Match>

        // Both IDs are assigned in MatchesLeagueUI, so these lookups depend on that layout keeping
        // them.
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.leagueMatchesRecyclerView)
        adapter = MatchAdapter(matches)
        adapter.notifyDataSetChanged()

        recyclerView.adapter = adapter

        swipeRefresh.onRefresh {
            swipeRefresh.isRefreshing = false
            adapter.notifyDataSetChanged()
        }


        return view
    }

    companion object {
        private const val ARG_DATA_MATCH = "data_match"

        fun newInstance(dataMatch: List<Match>): MatchesLeagueFragment {
            val bundle = Bundle()
            // The cast throws ClassCastException unless the passed list is itself serializable, as
            // an ArrayList is.
            bundle.putSerializable(ARG_DATA_MATCH, dataMatch as Serializable)
            val fragment = MatchesLeagueFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Builds a swipe-refresh container holding a full-size RecyclerView with a vertical
     * LinearLayoutManager; the four colours are the refresh spinner's colour scheme.
     */
    class MatchesLeagueUI : AnkoComponent<Fragment> {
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
                    id = R.id.leagueMatchesRecyclerView
                    layoutManager = LinearLayoutManager(ctx)
                    lparams (width = matchParent, height = matchParent)
                }
            }
        }
    }
}
