/*
 * Shows the favorite players stored in the app's local database as a three-column grid, and
 * reloads them when the user pulls to refresh. onCreateView builds the layout from the nested
 * FavoritePlayersUI and finds the refresh layout and grid by their ids. It then attaches an
 * adapter to the fragment's own list and runs the first load. showFavoritePlayers does every load:
 * it empties the list, queries the database, refills the list and tells the adapter to redraw.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrarex.footballdb.R
import com.elrarex.footballdb.adapter.FavoritePlayersAdapter
import com.elrarex.footballdb.model.FavoritePlayer
import com.elrarex.footballdb.utils.database
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.onRefresh
import org.jetbrains.anko.support.v4.swipeRefreshLayout

/**
 * A simple [Fragment] subclass.
 *
 */
class FavoritePlayersFragment : Fragment() {

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * The same list object is given to the adapter, and each load clears and refills it in place
     * rather than assigning a new list to this field.
     */
    private var favoritePlayers: MutableList<FavoritePlayer> = mutableListOf()
    private lateinit var adapter: FavoritePlayersAdapter

    companion object {
        fun newInstance(): FavoritePlayersFragment {
            // The arguments bundle stays empty; no values are passed in when the fragment is
            // created.
            val args = Bundle()

            val fragment = FavoritePlayersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //====================================================================================
    //
    // F R A G M E N T    M E T H O D    I M P L E M E N T A T I O N S
    //
    //====================================================================================
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val ui = FavoritePlayersUI()
        // activity!! throws if the fragment is not attached to an activity when its view is
        // created.
        val view = ui.createView(AnkoContext.create(activity!!, this))
        val actionBar = (activity as AppCompatActivity)
                        .supportActionBar
        actionBar?.title = getString(R.string.favorite_players_title)

        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.favoritePlayersRecyclerView)
        // The adapter has to be assigned before showFavoritePlayers runs, because that method
        // calls adapter.notifyDataSetChanged and reading an unset lateinit property throws.
        adapter = FavoritePlayersAdapter(favoritePlayers)
        recyclerView.adapter = adapter

        showFavoritePlayers()

        swipeRefresh.onRefresh {
            favoritePlayers.clear()
            showFavoritePlayers()
        }
        return view
    }

    //====================================================================================
    //
    // P R I V A T E    M E T H O D    I M P L E M E N T A T I O N
    //
    //====================================================================================

    private fun showFavoritePlayers() {
        val db = (activity as AppCompatActivity).database
        db.use {
            // Stops the pull-to-refresh spinner before the query runs, so the spinner also stops
            // when this is the first load.
            swipeRefresh.isRefreshing = false
            favoritePlayers.clear()
            // distinct() drops rows that are identical in every column, and classParser builds one
            // FavoritePlayer from each remaining row.
            val result = select("TABLE_FAVORITE_PLAYER").distinct()
                    .parseList(classParser<FavoritePlayer>())
            favoritePlayers.addAll(result)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The ids set here must match the ids that onCreateView looks up with findViewById, or those
     * lookups fail.
     */
    class FavoritePlayersUI: AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>) = with(ui) {
            relativeLayout {
                lparams(width = matchParent, height = matchParent)
                topPadding = dip(15)
                backgroundColor = ContextCompat.getColor(context, R.color.greyBackground)
                swipeRefreshLayout {
                    id = R.id.swipeRefresh
                    setColorSchemeResources(
                            R.color.colorAccent,
                            android.R.color.holo_green_light,
                            android.R.color.holo_orange_light,
                            android.R.color.holo_red_light
                    )

                    recyclerView {
                        id = R.id.favoritePlayersRecyclerView
                        // The grid has three columns, so 7 favorites fill two full rows and one
                        // item on a third row.
                        layoutManager = GridLayoutManager(ctx, 3)
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    // This 5dp margin around the refresh layout is added to the parent's 15dp top
                    // padding.
                    margin = dip(5)
                }
            }
        }

    }

}
