/*
 * Shows one league's details with a badge, a country flag background and three tabs. On view
 * creation it binds the views, reads the league id from the arguments and asks a presenter to load
 * data. The presenter answers through the view callbacks: showLoading and hideLoading toggle the
 * progress bar, and getLeagueData copies league, match and team lists into this fragment's own
 * lists before building the pager over them. The adapter keeps references to those same lists.
 */
package com.elrarex.footballdb.fragment.mainFragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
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
import com.elrarex.footballdb.fragment.pagerFragment.leagueDetails.AboutLeagueFragment
import com.elrarex.footballdb.fragment.pagerFragment.leagueDetails.MatchesLeagueFragment
import com.elrarex.footballdb.fragment.pagerFragment.leagueDetails.TeamsLeagueFragment
import com.elrarex.footballdb.model.League
import com.elrarex.footballdb.model.Match
import com.elrarex.footballdb.model.Team
import com.elrarex.footballdb.presenter.LeagueDetailsPresenter
import com.elrarex.footballdb.utils.invisible
import com.elrarex.footballdb.utils.visible
import com.elrarex.footballdb.view.LeagueDetailsView
import com.squareup.picasso.Picasso

class LeagueDetailsFragment : Fragment(), LeagueDetailsView {
    private lateinit var progressBar: ProgressBar
    private lateinit var tabs: TabLayout
    private lateinit var adapter: LeaguePagerAdapter
    private lateinit var pager: ViewPager
    private lateinit var presenter: LeagueDetailsPresenter
    private lateinit var leagueBadge: ImageView
    private lateinit var leagueFlag: ImageView

    private val request = ApiRepository()
    private val gson = Gson()
    private var leagueId: String? = null
    /**
     * These three lists are handed to the adapter by reference. getLeagueData clears and refills
     * them instead of reassigning them, so the instances the adapter holds carry the new contents.
     */
    private var league: MutableList<League> = mutableListOf()
    private var match: MutableList<Match> = mutableListOf()
    private var team: MutableList<Team> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_league_details, container, false)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.league_details_title)

        progressBar = view.findViewById(R.id.leagueProgressBar)
        tabs = view.findViewById(R.id.leagueTabs)
        pager = view.findViewById(R.id.vpg_league_details)
        leagueBadge = view.findViewById(R.id.leagueBadge)
        leagueFlag = view.findViewById(R.id.flag_bg)

        // This is null when there are no arguments or the key is absent. Only newInstance stores
        // the key, and a null id is still passed to the presenter.
        leagueId = arguments?.getString(ARG_LEAGUE_ID)

        presenter = LeagueDetailsPresenter(this, request, gson)
        // Results come back through getLeagueData, which writes to the views bound above, so those
        // lookups must happen before this call.
        presenter.getLeagueData(leagueId)

        return view
    }

    private fun setUpPagerAndTabs() {
        val activity: AppCompatActivity = activity as AppCompatActivity

        tabs.setTabTextColors(ContextCompat.getColor(activity, R.color.textWhite), ContextCompat.getColor(activity, R.color.tabText))
        tabs.setBackgroundColor(ContextCompat.getColor(activity, R.color.greyBackground))
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.tabText))

        // A new adapter is built on each data callback. It uses childFragmentManager because the
        // pages are nested inside this fragment.
        adapter = LeaguePagerAdapter(childFragmentManager, league, match, team)

        adapter.notifyDataSetChanged()
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun hideLoading() {
        progressBar.invisible()
    }

    override fun getLeagueData(dataLeague: List<League>, newDataMatch: List<Match>, dataTeam: List<Team>) {
        league.clear()
        league.addAll(dataLeague)
        setFlagBG()
        // Only the first league is read here and in setFlagBG. An empty dataLeague makes league[0]
        // throw IndexOutOfBoundsException before the match and team lists or the pager are set up.
        Picasso.get().load(league[0].leagueBadge).into(leagueBadge)

        match.clear()
        match.addAll(newDataMatch)

        team.clear()
        team.addAll(dataTeam)

        setUpPagerAndTabs()
    }

    private fun setFlagBG() {
        // Any other country value, including null, matches no branch and leaves the flag image as
        // it was.
        when (league[0].leagueCountry) {
            "UK" -> leagueFlag.setImageResource(R.drawable.english_flag_bg)
            "Italy" -> leagueFlag.setImageResource(R.drawable.italian_flag_bg)
            "Spain" -> leagueFlag.setImageResource(R.drawable.spanish_flag_bg)
            "Germany" -> leagueFlag.setImageResource(R.drawable.german_flag_bg)
            "France" -> leagueFlag.setImageResource(R.drawable.france_flag_bg)
        }
    }

    class LeaguePagerAdapter(
        fm: FragmentManager?, private val dataLeague: List<League>, private val dataMatch: List<Match>, private val dataTeam: List<Team>
    ) : FragmentStatePagerAdapter(fm) {

        private val tabName = arrayOf("About", "Matches", "Teams")

        override fun getItem(position: Int): Fragment {
            // The position selects a label, and the label selects the page. For example, position
            // 1 gives "Matches", which builds MatchesLeagueFragment from dataMatch.
            when (tabName[position]) {
                "About" -> return AboutLeagueFragment.newInstance(dataLeague)
                "Matches" -> return MatchesLeagueFragment.newInstance(dataMatch)
                "Teams" -> return TeamsLeagueFragment.newInstance(dataTeam)
            }
            // This is reached only if a label matches none of the three branches. With the current
            // array that never happens.
            return AboutLeagueFragment.newInstance(dataLeague)
        }

        override fun getCount(): Int {
            return tabName.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabName[position]
        }

        /**
         * Returning POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so
         * the pager rebuilds its pages from the current lists.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        private const val ARG_LEAGUE_ID = "league_id"

        /**
         * The id goes into the arguments Bundle rather than a field, so the framework restores it
         * when it recreates the fragment.
         */
        fun newInstance(league_id: String?): LeagueDetailsFragment {
            val bundle = Bundle()
            bundle.putString(ARG_LEAGUE_ID, league_id)

            val fragment = LeagueDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
