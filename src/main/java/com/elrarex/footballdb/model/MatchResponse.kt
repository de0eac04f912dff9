/*
 * Holds the match list read from a response's events property.
 */
package com.elrarex.footballdb.model

data class MatchResponse(
    val events: List<Match>
)
