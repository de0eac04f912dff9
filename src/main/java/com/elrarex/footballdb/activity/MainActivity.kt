/*
 * Hosts every top-level screen in R.id.fragment_container and swaps between them. A fresh start
 * shows LeagueDetailsFragment for league id "4328", the same id the english_league item opens.
 * After that the options menu picks the screen: a submitted search opens SearchFragment, and each
 * league or favorites item opens its own fragment. All menu choices go through open, which records
 * a back-stack entry so Back returns to the previous screen. The first fragment gets no entry.
 */
package com.elrarex.footballdb.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.elrarex.footballdb.R
import com.elrarex.footballdb.fragment.mainFragment.FavoriteMatchesFragment
import com.elrarex.footballdb.fragment.mainFragment.FavoritePlayersFragment
import com.elrarex.footballdb.fragment.mainFragment.FavoriteTeamsFragment
import com.elrarex.footballdb.fragment.mainFragment.LeagueDetailsFragment
import com.elrarex.footballdb.fragment.mainFragment.SearchFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment and its back stack, and replacing here would discard them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LeagueDetailsFragment.newInstance("4328"))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Each submit pushes a new SearchFragment, so two searches leave two screens on the
            // back stack. The query can be null.
            override fun onQueryTextSubmit(query: String?): Boolean {
                open(SearchFragment.newInstance(query))
                return true
            }

            // Returning false leaves typing to SearchView itself, so nothing is searched until
            // submit.
            override fun onQueryTextChange(newText: String?): Boolean = false
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The when yields the fragment to open. Its else branch returns from this method directly,
        // so open never runs for items handled elsewhere.
        open(when (item.itemId) {
            R.id.english_league -> LeagueDetailsFragment.newInstance("4328")
            R.id.italian_league -> LeagueDetailsFragment.newInstance("4332")
            R.id.spanish_league -> LeagueDetailsFragment.newInstance("4335")
            R.id.german_league -> LeagueDetailsFragment.newInstance("4331")
            R.id.french_league -> LeagueDetailsFragment.newInstance("4334")
            R.id.favorite_matches -> FavoriteMatchesFragment.newInstance()
            R.id.favorite_teams -> FavoriteTeamsFragment.newInstance()
            R.id.favorite_players -> FavoritePlayersFragment.newInstance()
            else -> return super.onOptionsItemSelected(item)
        })
        return true
    }

    private fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
