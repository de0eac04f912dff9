/*
 * Holds the league list read from a response's leagues property.
 */
package com.elrarex.footballdb.model

data class LeagueResponse(
    val leagues: List<League>
)
