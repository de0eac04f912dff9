/*
 * Shows search results for a query, listing either teams or matches in one RecyclerView.
 * newInstance puts the query in the arguments Bundle. onCreateView builds the layout with
 * SearchUI, finds its views by id, creates the presenter and asks it for teams or matches. The
 * fragment passes itself to the presenter as SearchFragmentView. The show and loading methods use
 * lateinit views set in onCreateView, so they must not run before it.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.MatchAdapter
import com.elrarex.footballdb.adapter.TeamAdapter
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.presenter.SearchPresenter
import com.elrarex.footballdb.utils.invisible
import com.elrarex.footballdb.utils.visible
import com.elrarex.footballdb.view.SearchFragmentView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class SearchFragment: Fragment(), SearchFragmentView {

    private var query: String? = null
    /**
     * Assigned only in showTeams; reading it before that throws
     * UninitializedPropertyAccessException. The same holds for match in showMatches.
     */
    private lateinit var teams: MutableList<Team>
    private lateinit var match: MutableList<Match>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapterTeam: TeamAdapter
    private lateinit var adapterMatch: MatchAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var presenter: SearchPresenter
    private val request = ApiRepository()
    private val gson = Gson()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val views = SearchUI().createView(AnkoContext.create(activity as Context, this))

        // These ids are the ones set inside SearchUI, so the lookups depend on that layout.
        recyclerView = views.findViewById(R.id.searchRecyclerView)
        progressBar = views.findViewById(R.id.searchProgressBar)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        presenter = SearchPresenter(this, request, gson)
        // This is null when there are no arguments or newInstance got null, and a null query falls
        // through to getTeams.
        query = arguments?.getString(ARG_SEARCH_QUERY)

        // A query containing "vs" searches matches, anything else searches teams
        if (query != null && query!!.contains("vs")) {
            // The check is case-sensitive: "Arsenal vs Chelsea" searches matches, while "Arsenal
            // VS Chelsea" searches teams.
            presenter.getMatches(query)
        } else {
            presenter.getTeams(query)
        }

        return views
    }

    /**
     * Each call builds a new adapter over the given list and replaces whatever adapter the list
     * showed before, including a match adapter.
     */
    override fun showTeams(dataTeam: MutableList<Team>) {
        teams = dataTeam
        adapterTeam = TeamAdapter(teams)
        adapterTeam.notifyDataSetChanged()
        recyclerView.adapter = adapterTeam
    }

    /**
     * This mirrors showTeams, so whichever result arrives last decides what the shared
     * RecyclerView displays.
     */
    override fun showMatches(dataMatch: MutableList<Match>) {
        match = dataMatch
        adapterMatch = MatchAdapter(match)
        adapterMatch.notifyDataSetChanged()
        recyclerView.adapter = adapterMatch
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun hideLoading() {
        progressBar.invisible()
    }

    /**
     * The progress bar is added after the list, so RelativeLayout draws it on top, centred over
     * the results.
     */
    class SearchUI: AnkoComponent<SearchFragment> {
        override fun createView(ui: AnkoContext<SearchFragment>): View = with(ui) {
            relativeLayout {
                backgroundColor = ContextCompat.getColor(context, R.color.greyBackground)
                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                recyclerView {
                    id = R.id.searchRecyclerView
                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(5)
                }

                progressBar {
                    id = R.id.searchProgressBar
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerInParent()
                }
            }
        }
    }

    companion object {
        private const val ARG_SEARCH_QUERY = "search_query"
        /**
         * The query is stored under ARG_SEARCH_QUERY, where onCreateView reads it back. Null is
         * accepted and leads to a team search.
         */
        fun newInstance(query: String?): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putString(ARG_SEARCH_QUERY, query)
            fragment.arguments = args
            return fragment
        }
    }
}
