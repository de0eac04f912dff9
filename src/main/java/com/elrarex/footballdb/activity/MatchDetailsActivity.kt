/*
 * Shows one match by placing MatchDetailsFragment in activity_main's container. The event id and
 * both team badges come from whichever of the two extras was sent.
 */
package com.elrarex.footballdb.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.elrarex.footballdb.R
import com.elrarex.footballdb.fragment.mainFragment.MatchDetailsFragment
import com.elrarex.footballdb.model.FavoriteMatch
import com.elrarex.footballdb.model.Match

class MatchDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A match card hands a Match, a favorite card hands a FavoriteMatch
        val match = intent.getSerializableExtra("match") as Match?
        val favoriteMatch = intent.getSerializableExtra("favoriteMatch") as FavoriteMatch?
        if (savedInstanceState == null) {
            // Each value is taken from the Match and falls back to the FavoriteMatch field. With
            // neither extra present, all three arguments are null. This is skipped on recreation,
            // which keeps the restored fragment.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MatchDetailsFragment.newInstance(
                    match?.eventId ?: favoriteMatch?.eventId,
                    match?.homeTeamBadge ?: favoriteMatch?.homeTeamBadge,
                    match?.awayTeamBadge ?: favoriteMatch?.awayTeamBadge))
                .commit()
        }
    }
}
