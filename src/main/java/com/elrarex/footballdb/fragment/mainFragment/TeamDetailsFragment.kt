/*
 * Shows the details screen for one team. When the view is created, it reads the team ID from its
 * arguments, asks TeamDetailsPresenter to load the data, and checks the local favorites table to
 * set a flag. When the presenter calls back with team, match and player lists, the fragment copies
 * them into its own lists, redraws the favorite icon, builds a three-tab pager over those lists
 * and loads the stadium and badge images with Picasso. The favorite button adds or deletes a row
 * in TABLE_FAVORITE_TEAM through the Anko database helper, and ignores taps until team data has
 * arrived.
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
import com.elrarex.footballdb.fragment.pagerFragment.teamDetails.AboutTeamFragment
import com.elrarex.footballdb.fragment.pagerFragment.teamDetails.MatchesTeamFragment
import com.elrarex.footballdb.fragment.pagerFragment.teamDetails.PlayersTeamFragment
import com.elrarex.footballdb.model.FavoriteTeam
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Player
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.presenter.TeamDetailsPresenter
import com.elrarex.footballdb.utils.database
import com.elrarex.footballdb.utils.invisible
import com.elrarex.footballdb.utils.visible
import com.elrarex.footballdb.view.TeamDetailsView
import com.squareup.picasso.Picasso
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class TeamDetailsFragment : Fragment(), TeamDetailsView {

    private lateinit var progressBar: ProgressBar
    private lateinit var presenter: TeamDetailsPresenter
    /**
     * If the argument is absent, teamId stays null, and the string templates in the favorite
     * queries turn it into the text "null".
     */
    private var teamId: String? = null

    private lateinit var tabs: TabLayout
    private lateinit var pager: ViewPager
    private lateinit var adapter: TeamPagerAdapter

    private lateinit var teamBadge: ImageView
    private lateinit var teamStadium: ImageView
    private lateinit var favoriteButton: ImageView

    private val request = ApiRepository()
    private val gson = Gson()

    /**
     * These three lists keep the same instances for the fragment's lifetime; getTeamData clears
     * and refills them, and the pager adapter and its pages receive these same lists; team[0] is
     * treated as the team being shown.
     */
    private var team: MutableList<Team> = mutableListOf()
    private var match: MutableList<Match> = mutableListOf()
    private var player: MutableList<Player> = mutableListOf()

    private lateinit var teamDetailsLayout: CoordinatorLayout
    /**
     * favoriteState can only set this to true, so it starts false; after that, only the button
     * click flips it.
     */
    private var isFavorite: Boolean = false

    companion object {
        private const val ARG_TEAM_ID = "team_id"

        // Creates a fragment for the given team ID
        fun newInstance(team_id: String?) : TeamDetailsFragment {
            // The ID travels in the arguments bundle, and onCreateView reads it back under the
            // same ARG_TEAM_ID key.
            val bundle = Bundle()
            bundle.putString(ARG_TEAM_ID, team_id)

            val fragment = TeamDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_team_details, container, false)

        // The cast throws ClassCastException if the host activity is not an AppCompatActivity, and
        // the same cast is repeated in the database helpers.
        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        // Set toolbar title
        actionBar?.title = getString(R.string.team_details_title)

        // initialize views
        progressBar = view.findViewById(R.id.teamProgressBar)
        tabs = view.findViewById(R.id.teamTabs)
        pager = view.findViewById(R.id.vpg_team_details)
        teamBadge = view.findViewById(R.id.teamBadge)
        teamStadium = view.findViewById(R.id.stadium_bg)
        favoriteButton = view.findViewById(R.id.favorite)
        teamDetailsLayout = view.findViewById(R.id.team_details_layout)

        teamId = arguments?.getString(ARG_TEAM_ID)

        presenter = TeamDetailsPresenter(this, request, gson)
        // The presenter later answers through showLoading, hideLoading and the getTeamData
        // callback below.
        presenter.getTeamData(teamId)

        // set favorite button listener
        favoriteButton.setOnClickListener {
            // addToFavorite reads team[0], so taps that come before getTeamData has filled the
            // list do nothing.
            if (team.isEmpty()) return@setOnClickListener
            if (isFavorite) {
                // Remove team from favorite
                removeFromFavorite()
            } else {
                // Add team to favorite
                addToFavorite()
            }

            // Flipping the flag and then calling setFavorite swaps the icon between the added and
            // add-to drawables.
            isFavorite = !isFavorite
            setFavorite()
        }
        // This only sets the flag and does not redraw the icon; the icon follows the flag when
        // getTeamData calls setFavorite and after each click.
        favoriteState()

        return view
    }

    private fun addToFavorite() {
        try {
            (activity as AppCompatActivity).database.use {
                // All twelve column values come from team[0], so TEAM_ID here is the loaded team's
                // ID, not the teamId argument. If the table rejects the row with a constraint
                // error, the catch shows the exception's message instead of the success text.
                insert("TABLE_FAVORITE_TEAM",
                    "TEAM_ID" to team[0].teamId,
                    "TEAM_NAME" to team[0].teamName,
                    "TEAM_BADGE" to team[0].teamBadge,
                    "TEAM_MANAGER" to team[0].teamManager,
                    "TEAM_DESCRIPTION" to team[0].teamDescription,
                    "TEAM_JERSEY" to team[0].teamJersey,
                    "TEAM_FANART1" to team[0].teamFanart1,
                    "TEAM_FANART2" to team[0].teamFanart2,
                    "TEAM_FANART3" to team[0].teamFanart3,
                    "TEAM_FANART4" to team[0].teamFanart4,
                    "TEAM_STADIUM" to team[0].teamStadium,
                    "TEAM_STADIUM_LOCATION" to team[0].teamStadiumLocation
                )
            }
            val snackbar = Snackbar.make(teamDetailsLayout, "Added to favorite", Snackbar.LENGTH_SHORT)
            snackbar.show()
        } catch (e: SQLiteConstraintException) {
            val snackbar = Snackbar.make(teamDetailsLayout, e.localizedMessage, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
    }

    private fun removeFromFavorite() {
        try {
            (activity as AppCompatActivity).database.use {
                // The {id} placeholder is bound to the fragment's teamId argument, so this removes
                // every row whose TEAM_ID matches it.
                delete("TABLE_FAVORITE_TEAM", "(TEAM_ID = {id})", "id" to "$teamId")
            }
            val snackbar = Snackbar.make(teamDetailsLayout, "Removed from favorite", Snackbar.LENGTH_SHORT)
            snackbar.show()
        } catch (e: SQLiteConstraintException) {
            val snackbar = Snackbar.make(teamDetailsLayout, e.localizedMessage, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
    }

    private fun favoriteState() {
        (activity as AppCompatActivity).database.use {
            // Any matching row, parsed into FavoriteTeam, marks the team as a favorite; no match
            // leaves the flag unchanged.
            val result = select("TABLE_FAVORITE_TEAM")
                .whereArgs("(TEAM_ID = {id})", "id" to "$teamId")
            val favorite = result.parseList(classParser<FavoriteTeam>())
            if (favorite.isNotEmpty()) isFavorite = true
        }
    }

    private fun setFavorite() {
        if (isFavorite)
            favoriteButton.setImageResource(R.drawable.ic_added_to_favorites)
        else
            favoriteButton.setImageResource(R.drawable.ic_add_to_favorites)
    }

    /**
     * Unselected tab text uses textWhite, while selected text and the indicator share tabText.
     */
    private fun setUpPagerAndTabs() {
        val activity = activity as AppCompatActivity
        // Set tabs and viewpager
        tabs.setTabTextColors(
            ContextCompat.getColor(activity, R.color.textWhite),
            ContextCompat.getColor(activity, R.color.tabText)
        )
        tabs.setBackgroundColor(
            ContextCompat.getColor(activity, R.color.greyBackground)
        )
        tabs.setSelectedTabIndicatorColor(
            ContextCompat.getColor(activity, R.color.tabText)
        )

        // A new adapter is built on each data callback and receives this fragment's own lists;
        // childFragmentManager is used because the pages are nested inside this fragment.
        adapter = TeamPagerAdapter(childFragmentManager, team, match, player)
        adapter.notifyDataSetChanged()
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        // setupWithViewPager already links the tabs to the pager, and this listener also moves the
        // pager to the selected tab.
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
    }

    /**
     * Pages are created lazily from the lists passed in, and FragmentStatePagerAdapter may destroy
     * pages that are off screen and keep only their saved state.
     */
    class TeamPagerAdapter(fm: FragmentManager?, private val dataTeam: List<Team>, private val dataMatch: List<Match>, private val dataPlayer: List<Player>) :
        FragmentStatePagerAdapter(fm) {

        private val tabName = arrayOf("About", "Matches", "Players")

        override fun getItem(position: Int): Fragment {
            // Pages are chosen by title, so the array order decides page order: position 1 reads
            // "Matches" and gets MatchesTeamFragment.
            return when (tabName[position]) {
                "About" -> AboutTeamFragment.newInstance(dataTeam)
                "Matches" -> MatchesTeamFragment.newInstance(dataMatch)
                "Players" -> PlayersTeamFragment.newInstance(dataPlayer)
                else -> AboutTeamFragment.newInstance(dataTeam)
            }
        }

        override fun getCount(): Int = tabName.size

        override fun getPageTitle(position: Int): CharSequence? = tabName[position]

        /**
         * Returning POSITION_NONE makes the ViewPager treat every existing page as gone on
         * notifyDataSetChanged, so the pages are rebuilt instead of showing old data.
         */
        override fun getItemPosition(`object`: Any): Int =
            PagerAdapter.POSITION_NONE
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun hideLoading() {
        progressBar.invisible()
    }

    /**
     * Expects dataTeam to hold at least one team, because the images below are loaded from
     * team[0].
     */
    override fun getTeamData(
        dataTeam: List<Team>,
        newDataMatch: List<Match>,
        dataPlayer: List<Player>
    ) {
        // Clearing and refilling, rather than assigning new lists, keeps the instances that the
        // adapter and click handler read.
        team.clear()
        team.addAll(dataTeam)

        match.clear()
        match.addAll(newDataMatch)

        player.clear()
        player.addAll(dataPlayer)

        // Drawn here because favoriteState set the flag earlier without touching the icon.
        setFavorite()

        setUpPagerAndTabs()

        Picasso.get().load(team[0].teamStadium).into(teamStadium)

        Picasso.get().load(team[0].teamBadge).into(teamBadge)
    }
}
