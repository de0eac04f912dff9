/*
 * Wraps the list of teams found under a JSON object's teams key.
 */
package com.elrarex.footballdb.model

data class TeamResponse(
    val teams: List<Team>
)
