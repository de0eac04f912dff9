/*
 * Wraps a response whose list of Player records is named player.
 */
package com.elrarex.footballdb.model

data class PlayerResponse(
    val player: List<Player>
)
