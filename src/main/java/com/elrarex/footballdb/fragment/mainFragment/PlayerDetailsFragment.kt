/*
 * Shows one player's details and lets the user mark that player as a favorite. onCreateView binds
 * the views, reads the player id from the fragment arguments, asks the presenter for the player
 * and checks the local favorites table. The presenter answers through the PlayerDetailsView
 * callbacks. getPlayerData fills the shared player list, redraws the favorite icon, builds the
 * tabbed pager and loads the player image and the team fanart. Favorites are stored in the
 * "TABLE_FAVORITE_PLAYER" table through Anko's database helpers, and the button only works once
 * player data has arrived.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.database.sqlite.SQLiteConstraintException
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.gson.Gson
import com.elrarex.footballdb.R
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.fragment.pagerFragment.playerDetails.BiographyPlayerFragment
import com.elrarex.footballdb.model.FavoritePlayer
import com.elrarex.footballdb.model.Player
import com.elrarex.footballdb.presenter.PlayerDetailsPresenter
import com.elrarex.footballdb.utils.database
import com.elrarex.footballdb.utils.invisible
import com.elrarex.footballdb.utils.visible
import com.elrarex.footballdb.view.PlayerDetailsView
import com.squareup.picasso.Picasso

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class PlayerDetailsFragment : Fragment(), PlayerDetailsView {
    private lateinit var presenter: PlayerDetailsPresenter
    private val request = ApiRepository()
    private val gson = Gson()

    /**
     * Holds the fetched players, and only index 0 is ever read. This same list instance is passed
     * to PlayerPagerAdapter, so clearing and refilling it in getPlayerData also changes the
     * adapter's data.
     */
    private var player: MutableList<Player> = mutableListOf()
    private var playerId: String? = null

    private lateinit var favoriteButton: ImageView
    /**
     * Set to true by favoriteState when a stored row exists, and flipped on each click. The icon
     * follows this flag only when setFavorite runs.
     */
    private var isFavorite: Boolean = false

    private lateinit var adapter: PlayerPagerAdapter
    private lateinit var pager: ViewPager
    private lateinit var tabs: TabLayout

    private lateinit var progressBar: ProgressBar
    private lateinit var playerImage: ImageView
    private lateinit var teamBackground: ImageView

    private lateinit var playerDetailsLayout: CoordinatorLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_player_details, container, false)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = getString(R.string.player_details_title)

        progressBar = view.findViewById(R.id.playerProgressBar)
        tabs = view.findViewById(R.id.playerTabs)
        pager = view.findViewById(R.id.vpg_player_details)
        playerImage = view.findViewById(R.id.playerImage)
        teamBackground = view.findViewById(R.id.team_bg)
        favoriteButton = view.findViewById(R.id.action_favorite)
        playerDetailsLayout = view.findViewById(R.id.player_details_layout)

        // If there are no arguments or no id, this is null, and the toString calls in the queries
        // below turn it into the text "null".
        playerId = arguments?.getString(ARG_PLAYER_ID)

        presenter = PlayerDetailsPresenter(this, request, gson)
        // The result comes back through getPlayerData, and loading state comes back through
        // showLoading and hideLoading.
        presenter.getPlayerData(playerId)

        favoriteButton.setOnClickListener {
            // Until getPlayerData has filled the list, clicks are ignored, because addToFavorite
            // reads player[0].
            if (player.isEmpty()) return@setOnClickListener
            if (isFavorite) removeFromFavorite() else addToFavorite()

            // The flag is flipped after the insert or delete call, and setFavorite then redraws
            // the icon from it.
            isFavorite = !isFavorite
            setFavorite()
        }

        // This only sets isFavorite. The icon reflects it once setFavorite runs, either in
        // getPlayerData or after a click.
        favoriteState()

        return view
    }

    /**
     * Copies every field of player[0] into one favorites row, using the column names the table
     * expects.
     */
    private fun addToFavorite() {
        try {
            (activity as AppCompatActivity).database.use {
                insert(
                    "TABLE_FAVORITE_PLAYER",
                    "PLAYER_ID" to player[0].playerId,
                    "TEAM_ID" to player[0].teamId,
                    "PLAYER_IMAGE" to player[0].playerImage,
                    "PLAYER_NAME" to player[0].playerName,
                    "PLAYER_DESCRIPTION" to player[0].playerDescription,
                    "PLAYER_BIRTHPLACE" to player[0].playerBirthplace,
                    "PLAYER_BORN" to player[0].playerBorn,
                    "PLAYER_POSITION" to player[0].playerPosition,
                    "PLAYER_VALUE" to player[0].playerValue,
                    "PLAYER_TEAM" to player[0].playerTeam,
                    "PLAYER_FANART1" to player[0].playerFanart1,
                    "PLAYER_FANART2" to player[0].playerFanart2,
                    "PlAYER_FANART3" to player[0].playerFanart3,
                    "PLAYER_FANART4" to player[0].playerFanart4
                )
            }
            val message = "Added to favorite"
            val snackbar = Snackbar.make(playerDetailsLayout, message, Snackbar.LENGTH_SHORT)
            snackbar.show()
        } catch (e: SQLiteConstraintException) {
            val snackbar = Snackbar.make(playerDetailsLayout, e.localizedMessage, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
    }

    private fun removeFromFavorite() {
        try {
            (activity as AppCompatActivity).database.use {
                // Matches rows on the id taken from the arguments, not on player[0]. Anko replaces
                // {id} with the value bound to "id".
                delete(
                    "TABLE_FAVORITE_PLAYER",
                    "(PLAYER_ID = {id})",
                    "id" to playerId.toString()
                )
            }
            val message = "Removed from favorite"
            val snackbar = Snackbar.make(playerDetailsLayout, message, Snackbar.LENGTH_SHORT)
            snackbar.show()
        } catch (e: SQLiteConstraintException) {
            val snackbar = Snackbar.make(playerDetailsLayout, e.localizedMessage, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
    }

    /**
     * Looks up rows whose PLAYER_ID equals the argument id and parses them into FavoritePlayer
     * objects. Any match sets isFavorite to true, and this method never sets it back to false.
     */
    private fun favoriteState() {
        (activity as AppCompatActivity).database.use {
            val result = select("TABLE_FAVORITE_PLAYER")
                .whereArgs(
                    "(PLAYER_ID = {id})",
                    "id" to playerId.toString()
                )
            val favorites = result.parseList(classParser<FavoritePlayer>())

            if (!favorites.isEmpty()) isFavorite = true
        }
    }

    private fun setFavorite() {
        if (isFavorite) favoriteButton.setImageResource(R.drawable.ic_added_to_favorites)
        else favoriteButton.setImageResource(R.drawable.ic_add_to_favorites)
    }

    /**
     * Runs on each data delivery and creates a fresh adapter over the shared player list each
     * time.
     */
    private fun setUpPagerAndTabs() {
        tabs.setTabTextColors(ContextCompat.getColor(activity as AppCompatActivity, R.color.textWhite),
            ContextCompat.getColor(activity as AppCompatActivity, R.color.tabText))
        tabs.setBackgroundColor(ContextCompat.getColor(activity as AppCompatActivity, R.color.greyBackground))
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(activity as AppCompatActivity,
            R.color.tabText))

        adapter =
            PlayerPagerAdapter(
                childFragmentManager,
                player
            )
        adapter.notifyDataSetChanged()
        pager.adapter = adapter

        tabs.setupWithViewPager(pager)

        // Makes a tap on a tab move the pager to the matching page.
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun hideLoading() {
        progressBar.invisible()
    }

    /**
     * Expects at least one player, since index 0 is read directly. The list is cleared first, so
     * repeated deliveries replace the data rather than appending to it.
     */
    override fun getPlayerData(dataPlayer: List<Player>) {
        player.clear()
        player.addAll(dataPlayer)

        setFavorite()
        setUpPagerAndTabs()
        Picasso.get().load(player[0].playerImage).into(playerImage)
        // The coroutine runs on the UI thread and suspends on await until the team request
        // completes. It then loads the first returned team's fanart into the background.
        launch(UI) {
            Picasso.get()
                .load(presenter.getTeamDetails(player[0].teamId).await().teams[0].teamFanart1)
                .into(teamBackground)
        }
    }

    /**
     * Creates one page per entry in tabName. Each page receives the whole player list, not a
     * single player.
     */
    class PlayerPagerAdapter(
        fm: FragmentManager?,
        private val dataPlayer: List<Player>
    ) : FragmentStatePagerAdapter(fm) {

        private val tabName = arrayOf("Biography")

        override fun getItem(position: Int): Fragment {
            return BiographyPlayerFragment.newInstance(dataPlayer)
        }

        /**
         * With one tab name the pager shows exactly one page, and getPageTitle indexes the same
         * array.
         */
        override fun getCount(): Int = tabName.size

        override fun getPageTitle(position: Int): CharSequence? = tabName[position]

        /**
         * Returning POSITION_NONE makes the pager discard its existing pages and recreate them
         * whenever the data set changes.
         */
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
    }

    companion object {
        private const val ARG_PLAYER_ID = "player_id"

        /**
         * Stores the id in the arguments bundle that onCreateView reads back. Because arguments
         * are kept when Android recreates the fragment, the id is not lost.
         */
        fun newInstance(player_id: String?): PlayerDetailsFragment {
            val bundle = Bundle()
            bundle.putString(ARG_PLAYER_ID, player_id)

            val fragment = PlayerDetailsFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
