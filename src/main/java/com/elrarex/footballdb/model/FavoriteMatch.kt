/*
 * Holds one saved football match as a flat record: an optional Long id plus thirty nullable String
 * properties for teams, scores, date, formations, goal details, shots, cards, lineups, substitutes
 * and badges. The companion object pairs every property with a String constant, in the same order,
 * plus one extra constant named for a table.
 */
package com.elrarex.footballdb.model

import java.io.Serializable

/**
 * Every property defaults to null, so callers can pass only the fields they have. The data class
 * derives equals, hashCode and copy from all 31 properties, id included, so two records with the
 * same eventId but different ids are unequal. Serializable works here because String and Long are
 * both serializable.
 */
data class FavoriteMatch(
    val id: Long? = null,
    val eventId: String? = null,
    val homeTeamId: String? = null,
    val homeTeamName: String? = null,
    val homeScore: String? = null,
    val awayTeamId: String? = null,
    val awayTeamName: String? = null,
    val awayScore: String? = null,
    val date: String? = null,
    val homeTeamFormation: String? = null,
    val awayTeamFormation: String? = null,
    val homeGoalDetails: String? = null,
    val awayGoalDetails: String? = null,
    val homeShots: String? = null,
    val awayShots: String? = null,
    val homeYellowCard: String? = null,
    val awayYellowCard: String? = null,
    val homeRedCard: String? = null,
    val awayRedCard: String? = null,
    val homeGoalkeeper: String? = null,
    val awayGoalkeeper: String? = null,
    val homeDefense: String? = null,
    val awayDefense: String? = null,
    val homeMidfield: String? = null,
    val awayMidfield: String? = null,
    val homeForward: String? = null,
    val awayForward: String? = null,
    val homeSubstitutes: String? = null,
    val awaySubstitutes: String? = null,
    val homeTeamBadge: String? = null,
    val awayTeamBadge: String? = null
) : Serializable {
    /**
     * These are const vals, so their values are inlined into callers at compile time, and a
     * changed value only takes effect where the using code is recompiled.
     */
    companion object {
        const val TABLE_FAVORITE_MATCH = "TABLE_FAVORITE_MATCH"
        /**
         * The value ends with an underscore, unlike the constant's name, so any code matching on
         * the text must use "ID_".
         */
        const val ID = "ID_"
        const val EVENT_ID = "EVENT_ID"
        const val HOME_TEAM_ID = "HOME_TEAM_ID"
        const val HOME_TEAM_NAME = "HOME_TEAM_NAME"
        const val HOME_SCORE = "HOME_SCORE"
        const val AWAY_TEAM_ID = "AWAY_TEAM_ID"
        const val AWAY_TEAM_NAME = "AWAY_TEAM_NAME"
        const val AWAY_SCORE = "AWAY_SCORE"
        const val DATE = "DATE"
        const val HOME_TEAM_FORMATION = "HOME_TEAM_FORMATION"
        const val AWAY_TEAM_FORMATION = "AWAY_TEAM_FORMATION"
        const val HOME_GOAL_DETAILS = "HOME_GOAL_DETAILS"
        const val AWAY_GOAL_DETAILS = "AWAY_GOAL_DETAILS"
        const val HOME_SHOTS = "HOME_SHOTS"
        const val AWAY_SHOTS = "AWAY_SHOTS"
        const val HOME_YELLOW_CARD = "HOME_YELLOW_CARD"
        const val AWAY_YELLOW_CARD = "AWAY_YELLOW_CARD"
        const val HOME_RED_CARD = "HOME_RED_CARD"
        const val AWAY_RED_CARD = "AWAY_RED_CARD"
        const val HOME_GOALKEEPER = "HOME_GOALKEEPER"
        const val AWAY_GOALKEEPER = "AWAY_GOALKEEPER"
        const val HOME_DEFENSE = "HOME_DEFENSE"
        const val AWAY_DEFENSE = "AWAY_DEFENSE"
        const val HOME_MIDFIELD = "HOME_MIDFIELD"
        const val AWAY_MIDFIELD = "AWAY_MIDFIELD"
        const val HOME_FORWARD = "HOME_FORWARD"
        const val AWAY_FORWARD = "AWAY_FORWARD"
        /**
         * Both the names and the values of these two constants shorten "substitutes" to SUBS,
         * unlike the properties homeSubstitutes and awaySubstitutes.
         */
        const val HOME_SUBS = "HOME_SUBS"
        const val AWAY_SUBS = "AWAY_SUBS"
        const val HOME_TEAM_BADGE = "HOME_TEAM_BADGE"
        const val AWAY_TEAM_BADGE = "AWAY_TEAM_BADGE"
    }
}
