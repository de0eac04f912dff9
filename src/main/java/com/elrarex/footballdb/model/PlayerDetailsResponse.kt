/*
 * Wraps a response whose players list holds the Player records.
 */
package com.elrarex.footballdb.model

data class PlayerDetailsResponse(
    val players: List<Player>
)
