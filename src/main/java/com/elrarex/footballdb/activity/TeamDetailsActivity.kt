/*
 * Opens a team indirectly, by running SearchFragment on its name inside activity_main's container.
 */
package com.elrarex.footballdb.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.elrarex.footballdb.R
import com.elrarex.footballdb.fragment.mainFragment.SearchFragment

class TeamDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Match cards hand the team's name: search it, the team opens from the result
        val teamName = intent.getStringExtra("team") ?: intent.getStringExtra("teamName")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SearchFragment.newInstance(teamName))
                .commit()
        }
    }
}
