/*
 * Describes one favorite team: the nullable properties hold the team's values, and the companion
 * names the table and its columns. Every property defaults to null, so an instance can be built
 * from any named subset.
 */
package com.elrarex.footballdb.model

data class FavoriteTeam(
    val id: Long? = null,
    val teamId: String? = null,
    val teamName: String? = null,
    val teamBadge: String? = null,
    val teamManager: String? = null,
    val teamDescription: String? = null,
    val teamJersey: String? = null,
    val teamFanart1: String? = null,
    val teamFanart2: String? = null,
    val teamFanart3: String? = null,
    val teamFanart4: String? = null,
    val teamStadium: String? = null,
    val teamStadiumLocation: String? = null
) {
    companion object {
        /**
         * Each column constant pairs with the property of the matching name, for example
         * TEAM_BADGE with teamBadge.
         */
        const val TABLE_FAVORITE_TEAM = "TABLE_FAVORITE_TEAM"
        const val ID = "ID_"
        const val TEAM_ID = "TEAM_ID"
        const val TEAM_NAME = "TEAM_NAME"
        const val TEAM_BADGE = "TEAM_BADGE"
        const val TEAM_MANAGER = "TEAM_MANAGER"
        const val TEAM_DESCRIPTION = "TEAM_DESCRIPTION"
        const val TEAM_JERSEY = "TEAM_JERSEY"
        const val TEAM_FANART1 = "TEAM_FANART1"
        const val TEAM_FANART2 = "TEAM_FANART2"
        const val TEAM_FANART3 = "TEAM_FANART3"
        const val TEAM_FANART4 = "TEAM_FANART4"
        const val TEAM_STADIUM = "TEAM_STADIUM"
        const val TEAM_STADIUM_LOCATION = "TEAM_STADIUM_LOCATION"
    }
}
