/*
 * Describes one favorite player: the nullable properties hold the player's values, and the
 * companion names the table and its columns. Every property defaults to null, so an instance can
 * be built from any named subset.
 */
package com.elrarex.footballdb.model

data class FavoritePlayer(
    val id: Long? = null,
    val playerId: String? = null,
    val teamId: String? = null,
    val playerImage: String? = null,
    val playerName: String? = null,
    val playerDescription: String? = null,
    val playerBirthplace: String? = null,
    val playerBorn: String? = null,
    val playerPosition: String? = null,
    val playerValue: String? = null,
    val playerTeam: String? = null,
    val playerFanart1: String? = null,
    val playerFanart2: String? = null,
    val playerFanart3: String? = null,
    val playerFanart4: String? = null
) {
    companion object {
        /**
         * Each column constant pairs with the property of the matching name, for example
         * PLAYER_NAME with playerName and ID with id.
         */
        const val TABLE_FAVORITE_PLAYER = "TABLE_FAVORITE_PLAYER"
        const val ID = "ID_"
        const val PLAYER_ID = "PLAYER_ID"
        const val TEAM_ID = "TEAM_ID"
        const val PLAYER_IMAGE = "PLAYER_IMAGE"
        const val PLAYER_NAME = "PLAYER_NAME"
        const val PLAYER_DESCRIPTION = "PLAYER_DESCRIPTION"
        const val PLAYER_BIRTHPLACE = "PLAYER_BIRTHPLACE"
        const val PLAYER_BORN = "PLAYER_BORN"
        const val PLAYER_POSITION = "PLAYER_POSITION"
        const val PLAYER_VALUE = "PLAYER_VALUE"
        const val PLAYER_TEAM = "PLAYER_TEAM"
        const val PLAYER_FANART1 = "PLAYER_FANART1"
        const val PLAYER_FANART2 = "PLAYER_FANART2"
        const val PLAYER_FANART3 = "PlAYER_FANART3"
        const val PLAYER_FANART4 = "PLAYER_FANART4"
    }
}
