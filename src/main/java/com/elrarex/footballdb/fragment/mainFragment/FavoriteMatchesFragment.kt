/*
 * Shows the user's saved favorite matches in a pull-to-refresh list built with Anko. onCreateView
 * builds the layout from FavoriteMatchesUI, finds its views by the ids that layout assigns, and
 * binds an adapter to the fragment's favoriteMatches list. showFavoriteMatches reloads that same
 * list from the TABLE_FAVORITE_MATCH table and tells the adapter to redraw. It runs once on
 * creation and again on each swipe.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.FavoriteMatchesAdapter
import com.elrarex.footballdb.model.FavoriteMatch
import com.elrarex.footballdb.utils.database

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.margin
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout

class FavoriteMatchesFragment : Fragment() {
    /**
     * This list is handed to the adapter itself, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var favoriteMatches: MutableList<FavoriteMatch> = mutableListOf()
    private lateinit var adapter: FavoriteMatchesAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout

    companion object {
        fun newInstance(): FavoriteMatchesFragment {
            // The arguments Bundle is empty, so the fragment needs no input to build its list.
            val fragment = FavoriteMatchesFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ui = FavoriteMatchesUI()
        val view = ui.createView(AnkoContext.create(activity, this))

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.favorite_matches_title)

        // These lookups rely on the ids that FavoriteMatchesUI sets on the layout.
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.favoriteMatchesRecyclerView)
        // The adapter must exist before showFavoriteMatches runs, because that method calls
        // notifyDataSetChanged on it and would throw on an unset lateinit.
        adapter = FavoriteMatchesAdapter(favoriteMatches)
        recyclerView.adapter = adapter
        showFavoriteMatches()

        swipeRefresh.setOnRefreshListener {
            favoriteMatches.clear()
            showFavoriteMatches()
        }
        return view
    }

    private fun showFavoriteMatches() {
        val database = (activity as AppCompatActivity).database
        database.use {
            // Stops the spinner at the start of each reload, including the first one.
            swipeRefresh.isRefreshing = false
            favoriteMatches.clear()
            // distinct() drops duplicate rows, so a match stored twice is listed once.
            val result = select("TABLE_FAVORITE_MATCH").distinct()
            // classParser builds each FavoriteMatch through its constructor, so the table's column
            // order and types must match that constructor's parameters.
            val favoriteMatch = result.parseList(classParser<FavoriteMatch>())
            favoriteMatches.addAll(favoriteMatch)
            adapter.notifyDataSetChanged()
        }
    }

    class FavoriteMatchesUI : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>) = with(ui) {
            relativeLayout {
                backgroundColor = ContextCompat.getColor(context, R.color.greyBackground)
                topPadding = dip(15)
                lparams(width = matchParent, height = matchParent)

                swipeRefreshLayout {
                    id = R.id.swipeRefresh
                    setColorSchemeResources(
                            R.color.colorAccent,
                            android.R.color.holo_green_light,
                            android.R.color.holo_orange_light,
                            android.R.color.holo_red_light
                    )

                    recyclerView {
                        id = R.id.favoriteMatchesRecyclerView
                        // Without a layout manager the RecyclerView would lay out no rows.
                        layoutManager = LinearLayoutManager(ctx)
                    }

                }.lparams(width = matchParent, height = matchParent) {
                    margin = dip(5)
                }
            }
        }
    }

}
