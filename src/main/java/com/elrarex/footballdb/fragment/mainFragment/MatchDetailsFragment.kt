/*
 * Shows one football match in detail. The match id and two badge URLs come from the fragment
 * arguments, and the match id is handed to a presenter. When the presenter calls back with match
 * data, the header views, favorite button and a two-tab pager are filled from the first element of
 * `match`. Favorite status lives in a local SQLite table keyed by event id, read once when the
 * view is created and then toggled by the favorite card. Every click handler returns early while
 * `match` is empty, so taps made before data arrives do nothing.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.database.sqlite.SQLiteConstraintException
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.elrarex.footballdb.R
import com.elrarex.footballdb.api.ApiRepository
import com.elrarex.footballdb.fragment.pagerFragment.matchDetails.LineupMatchFragment
import com.elrarex.footballdb.fragment.pagerFragment.matchDetails.StatisticMatchFragment
import com.elrarex.footballdb.model.FavoriteMatch
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.presenter.MatchDetailsPresenter
import com.elrarex.footballdb.utils.checkNull
import com.elrarex.footballdb.utils.database
import com.elrarex.footballdb.utils.getDate
import com.elrarex.footballdb.utils.invisible
import com.elrarex.footballdb.utils.visible
import com.elrarex.footballdb.view.MatchDetailsView
import com.squareup.picasso.Picasso
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.design.snackbar
import org.jetbrains.anko.find

/**
 * Acts as the MatchDetailsView for MatchDetailsPresenter, receiving loading and data callbacks,
 * and owns the favorite database reads and writes for the shown match.
 */
class MatchDetailsFragment : Fragment(), MatchDetailsView {

    private lateinit var adapter: MatchPagerAdapter
    private lateinit var presenter: MatchDetailsPresenter

    //default parameter
    private lateinit var progressBar: ProgressBar
    private lateinit var pager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var favoriteButton: ImageView
    private lateinit var favoriteLayout: CardView
    private lateinit var favoriteText: TextView
    /**
     * Starts false and is set to true only by favoriteState when a row exists. After that only the
     * favorite click listener changes it, and setFavorite draws the button from it.
     */
    private var isFavorite: Boolean = false

    //data api parameter
    private val request = ApiRepository()
    private val gson = Gson()

    //data parameter from arguments
    private var matchId: String? = null
    /**
     * Badge URLs are passed in rather than read from the match, and are stored as-is in the
     * favorite row.
     */
    private var homeBadge: String? = null
    private var awayBadge: String? = null

    //data parameter for pager and tabs
    private var match: MutableList<Match> = mutableListOf()

    private lateinit var homeTeamBadge: ImageView

    private lateinit var awayTeamBadge: ImageView

    private lateinit var homeTeamName: TextView

    private lateinit var awayTeamName: TextView

    private lateinit var homeTeamFormation: TextView

    private lateinit var awayTeamFormation: TextView

    private lateinit var homeScore: TextView

    private lateinit var awayScore: TextView

    private lateinit var dateMatch: TextView

    private lateinit var matchDetailsLayout: CoordinatorLayout

    companion object {
        private const val ARG_MATCH_ID = "match_id"
        private const val ARG_HOME_BADGE = "home_badge"
        private const val ARG_AWAY_BADGE = "away_badge"

        /**
         * Stores the three nullable strings in the argument bundle so they survive fragment
         * recreation. A null argument is stored and read back as null.
         */
        fun newInstance(match_id: String?, home_badge: String?, away_badge: String?): MatchDetailsFragment {
            var fragment = MatchDetailsFragment()
            val bundle = Bundle()
            bundle.putString(ARG_MATCH_ID, match_id)
            bundle.putString(ARG_HOME_BADGE, home_badge)
            bundle.putString(ARG_AWAY_BADGE, away_badge)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_match_details, container, false)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = getString(R.string.match_details_title)

        // Must run before any listener or presenter call below, since those touch lateinit views
        // that would otherwise throw.
        initializeView(view)
        matchId = arguments?.getString(ARG_MATCH_ID)
        homeBadge = arguments?.getString(ARG_HOME_BADGE)
        awayBadge = arguments?.getString(ARG_AWAY_BADGE)

        // The presenter gets this fragment as its view and calls showLoading, hideLoading and
        // getMatchData on it.
        presenter = MatchDetailsPresenter(this, request, gson)
        presenter.getMatchData(matchId)

        favoriteLayout.setOnClickListener {
            // match[0] is read by both favorite helpers, so nothing happens until data has loaded.
            if (match.isEmpty()) return@setOnClickListener
            if(isFavorite){
                removeFromFavorite()
            }
            else{
                addToFavorite()
            }

            // The flag flips and the button is redrawn once the insert or delete call returns,
            // regardless of which snackbar was shown.
            isFavorite = !isFavorite
            setFavorite()
        }

        homeTeamBadge.setOnClickListener{
            if (match.isEmpty()) return@setOnClickListener
            // Opens the home team's details in fragment_container and adds the transaction to the
            // back stack, so Back returns to this match.
            val ft = (view.context as AppCompatActivity).supportFragmentManager.beginTransaction()

            ft.replace(R.id.fragment_container, TeamDetailsFragment.newInstance(match[0].homeTeamId))
                    .addToBackStack(null)
            ft.commit()
        }

        // Same as the home badge, but uses awayTeamId.
        awayTeamBadge.setOnClickListener{
            if (match.isEmpty()) return@setOnClickListener
            val ft = (view.context as AppCompatActivity).supportFragmentManager.beginTransaction()

            ft.replace(R.id.fragment_container, TeamDetailsFragment.newInstance(match[0].awayTeamId))
                    .addToBackStack(null)
            ft.commit()
        }

        favoriteState()
        return view
    }

    /**
     * Copies every column of match[0] plus the two argument badges into one TABLE_FAVORITE_MATCH
     * row; the date is stored through toString(). If the insert throws SQLiteConstraintException,
     * the exception message replaces the success snackbar.
     */
    private fun addToFavorite(){
        try {
            (activity as AppCompatActivity).database.use {
                insert("TABLE_FAVORITE_MATCH",
                        "EVENT_ID" to match[0].eventId,
                        "HOME_TEAM_ID" to match[0].homeTeamId,
                        "HOME_TEAM_NAME" to match[0].homeTeamName,
                        "HOME_SCORE" to match[0].homeScore,
                        "AWAY_TEAM_ID" to match[0].awayTeamId,
                        "AWAY_TEAM_NAME" to match[0].awayTeamName,
                        "AWAY_SCORE" to match[0].awayScore,
                        "DATE" to match[0].date.toString(),
                        "HOME_TEAM_FORMATION" to match[0].homeTeamFormation,
                        "AWAY_TEAM_FORMATION" to match[0].awayTeamFormation,
                        "HOME_GOAL_DETAILS" to match[0].homeGoalDetails,
                        "AWAY_GOAL_DETAILS" to match[0].awayGoalDetails,
                        "HOME_SHOTS" to match[0].homeShots,
                        "AWAY_SHOTS" to match[0].awayShots,
                        "HOME_YELLOW_CARD" to match[0].homeYellowCard,
                        "AWAY_YELLOW_CARD" to match[0].awayYellowCard,
                        "HOME_RED_CARD" to match[0].homeRedCard,
                        "AWAY_RED_CARD" to match[0].awayRedCard,
                        "HOME_GOALKEEPER" to match[0].homeGoalkeeper,
                        "AWAY_GOALKEEPER" to match[0].awayGoalkeeper,
                        "HOME_DEFENSE" to match[0].homeDefense,
                        "AWAY_DEFENSE" to match[0].awayDefense,
                        "HOME_MIDFIELD" to match[0].homeMidfield,
                        "AWAY_MIDFIELD" to match[0].awayMidfield,
                        "HOME_FORWARD" to match[0].homeForward,
                        "AWAY_FORWARD" to match[0].awayForward,
                        "HOME_SUBS" to match[0].homeSubstitutes,
                        "AWAY_SUBS" to match[0].awaySubstitutes,
                        "HOME_TEAM_BADGE" to homeBadge,
                        "AWAY_TEAM_BADGE" to awayBadge)
            }
            snackbar(matchDetailsLayout,"Added to favorite").show()
        }catch (e: SQLiteConstraintException) {
            snackbar(matchDetailsLayout,e.localizedMessage).show()
        }
    }

    /**
     * Deletes every row whose EVENT_ID equals matchId. Because of string interpolation, a null
     * matchId is matched as the text "null".
     */
    private fun removeFromFavorite(){
        try {
            (activity as AppCompatActivity).database.use {
                delete("TABLE_FAVORITE_MATCH", "(EVENT_ID = {id})", "id" to "${matchId}")
            }
            snackbar(matchDetailsLayout,"Removed from favorite").show()
        } catch (e: SQLiteConstraintException){
            snackbar(matchDetailsLayout,e.localizedMessage).show()
        }
    }

    /**
     * Looks up rows for matchId and parses them into FavoriteMatch objects only to test whether
     * any exist.
     */
    private fun favoriteState(){
        (activity as AppCompatActivity).database.use {
            val result = select("TABLE_FAVORITE_MATCH")
                    .whereArgs("(EVENT_ID = {id})", "id" to "${matchId}")
            val favorite = result.parseList(classParser<FavoriteMatch>())
            // Only ever sets true; an empty result leaves the initial false in place.
            if(favorite.isNotEmpty()) isFavorite = true
        }
    }

    /**
     * Swaps both the icon and the label, so the card always reflects isFavorite after a toggle or
     * data load.
     */
    private fun setFavorite(){
        if(isFavorite){
            favoriteButton.setImageResource(R.drawable.ic_added_to_favorites)
            favoriteText.text = getString(R.string.remove_favorite)
        }
        else{
            favoriteButton.setImageResource(R.drawable.ic_add_to_favorites)
            favoriteText.text = getString(R.string.add_favorite)
        }
    }

    /**
     * Styles the tabs, then attaches a fresh adapter over the shared `match` list, so the pages
     * see whatever getMatchData last stored.
     */
    private fun setUpPagerAndTabs() {
        val context = activity as AppCompatActivity

        tabs.apply {
            setTabTextColors(ContextCompat.getColor(context, R.color.textWhite),
                    ContextCompat.getColor(context, R.color.tabText))

            setBackgroundColor(ContextCompat.getColor(context, R.color.greyBackground))

            setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.tabText))
        }
        adapter = MatchPagerAdapter(childFragmentManager, match)

        adapter.notifyDataSetChanged()
        pager.adapter = adapter
        // setupWithViewPager takes tab titles from getPageTitle, giving two tabs named Statistic
        // and Lineup.
        tabs.setupWithViewPager(pager)
        // Adds a listener that moves the pager when a tab is selected.
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun hideLoading() {
        progressBar.invisible()
    }

    /**
     * Replaces the contents of `match` rather than the list object, so the list reference held by
     * an existing adapter stays valid. dataMatch must hold at least one element, since every read
     * below uses index 0 and an empty list would throw IndexOutOfBoundsException.
     */
    override fun getMatchData(dataMatch: List<Match>) {
        match.clear()
        match.addAll(dataMatch)

        // Both badges are loaded whenever either URL is non-null; only when both are null is
        // Picasso skipped.
        if(homeBadge != null || awayBadge != null){
            Picasso.get().load(homeBadge).into(homeTeamBadge)
            Picasso.get().load(awayBadge).into(awayTeamBadge)
        }
        homeTeamName.text = match[0].homeTeamName
        awayTeamName.text = match[0].awayTeamName

        homeTeamFormation.text = match[0].homeTeamFormation
        awayTeamFormation.text = match[0].awayTeamFormation

        checkNull(match[0].homeScore, homeScore)
        checkNull(match[0].awayScore, awayScore)

        dateMatch.text = getDate(match[0].date)

        // Draws the button from isFavorite as it stands at this moment.
        setFavorite()
        // Runs on every data callback, creating a new adapter each time.
        setUpPagerAndTabs()
    }

    private fun initializeView(view: View){
        progressBar = view.find(R.id.matchProgressBar)
        tabs = view.find(R.id.matchTabs)
        pager = view.find(R.id.vpg_match_details)
        homeTeamBadge = view.find(R.id.homeTeamBadge)
        awayTeamBadge = view.find(R.id.awayTeamBadge)
        homeTeamName = view.find(R.id.homeTeamName)
        awayTeamName = view.find(R.id.awayTeamName)
        homeTeamFormation = view.find(R.id.homeTeamFormation)
        awayTeamFormation = view.find(R.id.awayTeamFormation)
        homeScore = view.find(R.id.homeScore)
        awayScore = view.find(R.id.awayScore)
        dateMatch = view.find(R.id.dateText)
        favoriteButton = view.find(R.id.favoriteButton)
        favoriteLayout = view.find(R.id.favoriteLayout)
        favoriteText = view.find(R.id.favoriteText)
        matchDetailsLayout = view.find(R.id.match_details_layout)
    }

    /**
     * Serves two pages, each built from the full match list through the child fragment manager, so
     * the pages belong to this fragment.
     */
    class MatchPagerAdapter(fm: FragmentManager?, private val dataMatch: List<Match>): FragmentStatePagerAdapter(fm) {
        private val tabName = arrayOf("Statistic", "Lineup")
        override fun getItem(position: Int): Fragment {
            // Chooses by tab title: position 0 is "Statistic" and gives StatisticMatchFragment,
            // and any other position gives LineupMatchFragment.
            return if (tabName[position] == "Statistic") {
                StatisticMatchFragment.newInstance(dataMatch)
            } else {
                LineupMatchFragment.newInstance(dataMatch)
            }
        }

        override fun getCount(): Int {
            return tabName.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabName[position]
        }

        /**
         * Returning POSITION_NONE makes the pager discard and rebuild every page on
         * notifyDataSetChanged, instead of keeping fragments created from older data.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
