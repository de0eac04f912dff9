/*
 * Holds one match as Gson fills it from a TheSportsDB event object. Each @SerializedName maps a
 * JSON key onto a readable property. Every property is nullable with a default, so Kotlin also
 * generates a no-argument constructor, and any key missing from the JSON simply stays null.
 * Because the class is Serializable, the screens can pass a whole match between activities as an
 * Intent extra; the tests read it back under "match".
 */
package com.elrarex.footballdb.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class Match(
    @SerializedName("idEvent")
    var eventId: String? = null,
    @SerializedName("idHomeTeam")
    var homeTeamId: String? = null,
    @SerializedName("strHomeTeam")
    var homeTeamName: String? = null,
    @SerializedName("intHomeScore")
    var homeScore: Int? = null,
    @SerializedName("idAwayTeam")
    var awayTeamId: String? = null,
    @SerializedName("strAwayTeam")
    var awayTeamName: String? = null,
    @SerializedName("intAwayScore")
    var awayScore: Int? = null,
    @SerializedName("dateEvent")
    var date: Date? = null,
    @SerializedName("strHomeFormation")
    var homeTeamFormation: String? = null,
    @SerializedName("strAwayFormation")
    var awayTeamFormation: String? = null,
    @SerializedName("strHomeGoalDetails")
    var homeGoalDetails: String? = null,
    @SerializedName("strAwayGoalDetails")
    var awayGoalDetails: String? = null,
    @SerializedName("intHomeShots")
    var homeShots: Int? = null,
    @SerializedName("intAwayShots")
    var awayShots: Int? = null,
    @SerializedName("strHomeYellowCards")
    var homeYellowCard: String? = null,
    @SerializedName("strAwayYellowCards")
    var awayYellowCard: String? = null,
    @SerializedName("strHomeRedCards")
    var homeRedCard: String? = null,
    @SerializedName("strAwayRedCards")
    var awayRedCard: String? = null,
    @SerializedName("strHomeLineupGoalkeeper")
    var homeGoalkeeper: String? = null,
    @SerializedName("strAwayLineupGoalkeeper")
    var awayGoalkeeper: String? = null,
    @SerializedName("strHomeLineupDefense")
    var homeDefense: String? = null,
    @SerializedName("strAwayLineupDefense")
    var awayDefense: String? = null,
    @SerializedName("strHomeLineupMidfield")
    var homeMidfield: String? = null,
    @SerializedName("strAwayLineupMidfield")
    var awayMidfield: String? = null,
    @SerializedName("strHomeLineupForward")
    var homeForward: String? = null,
    @SerializedName("strAwayLineupForward")
    var awayForward: String? = null,
    @SerializedName("strHomeLineupSubstitutes")
    var homeSubstitutes: String? = null,
    @SerializedName("strAwayLineupSubstitutes")
    var awaySubstitutes: String? = null,
    var homeTeamBadge: String? = null,
    var awayTeamBadge: String? = null
) : Serializable
