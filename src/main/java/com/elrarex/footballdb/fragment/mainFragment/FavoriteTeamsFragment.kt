/*
 * Shows the user's saved favorite teams, read from the local SQLite database through Anko, in a
 * list inside a pull-to-refresh layout. onCreateView builds the layout with the nested
 * FavoriteTeamsUI, looks up its views by id, binds an adapter to the fragment's list and loads
 * data. The adapter and fragment share one list, which is filled in place and then announced with
 * notifyDataSetChanged. The views and adapter must be assigned before showFavoriteTeams runs,
 * since it uses them.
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

import com.elrarex.footballdb.adapter.FavoriteTeamsAdapter
import com.elrarex.footballdb.model.FavoriteTeam
import com.elrarex.footballdb.utils.database

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.onRefresh
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.topPadding

import com.elrarex.footballdb.R

class FavoriteTeamsFragment : Fragment(){

  /**
   * Assigned in onCreateView; reading any of these before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var adapter: FavoriteTeamsAdapter
  private lateinit var recyclerView: RecyclerView
  private lateinit var swipeRefresh: SwipeRefreshLayout
  /**
   * The adapter holds this same instance, so it is only mutated and never reassigned.
   */
  private var favoriteTeams: MutableList<FavoriteTeam> = mutableListOf()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val ui = FavoriteTeamsUI()
    // The false flag builds the view without attaching it to the owner; the container attaches it.
    return ui.createView(AnkoContext.create(activity, this, false)).apply {
      (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.favorite_teams_title)
      swipeRefresh = findViewById(R.id.swipeRefresh)
      recyclerView = findViewById(R.id.favoriteTeamsRecyclerView)

      adapter = FavoriteTeamsAdapter(favoriteTeams)
      recyclerView.adapter = adapter

      showFavoriteTeams()

      swipeRefresh.onRefresh {
        favoriteTeams.clear()
        showFavoriteTeams()
      }

      // Returns from onCreateView itself with the built view, since apply's lambda is inline.
      return this
    }
  }

  private fun showFavoriteTeams() {
    (activity as AppCompatActivity).database.use {
      // Ends the spinner that a pull started, before reloading.
      swipeRefresh.isRefreshing = false
      favoriteTeams.clear()
      // distinct drops duplicate rows, and each remaining row is turned into a FavoriteTeam by
      // classParser.
      val result = select("TABLE_FAVORITE_TEAM")
        .distinct()
        .parseList(classParser<FavoriteTeam>())
      favoriteTeams.addAll(result)
      adapter.notifyDataSetChanged()
    }
  }

  class FavoriteTeamsUI : AnkoComponent<Fragment> {
    override fun createView(ui: AnkoContext<Fragment>): View {
      return with(ui) {
        relativeLayout {
          backgroundColor = ContextCompat.getColor(context, R.color.greyBackground)
          topPadding = dip(15)
          lparams(matchParent, matchParent)

          swipeRefreshLayout{
            // This id and the recycler's id must match the findViewById lookups in onCreateView.
            id= R.id.swipeRefresh

            setColorSchemeResources(
                R.color.colorAccent,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
            )

            recyclerView{
              id = R.id.favoriteTeamsRecyclerView
              layoutManager = LinearLayoutManager(ctx)
            }
          }.lparams(matchParent, matchParent){
            margin = dip(5)
          }

        }
      }
    }
  }
  companion object {
    /**
     * Returns a fragment with an empty arguments bundle.
     */
    fun newInstance(): FavoriteTeamsFragment {
      val fragment = FavoriteTeamsFragment()
      val arguments = Bundle()
      fragment.arguments = arguments
      return fragment
    }
  }
}
