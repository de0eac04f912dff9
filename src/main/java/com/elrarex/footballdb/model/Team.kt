/*
 * Holds one team's details as Gson reads them from JSON, with @SerializedName mapping each
 * differently named JSON key onto a property. Every property is a nullable String that defaults to
 * null, so a key missing from the JSON leaves its property null.
 */
package com.elrarex.footballdb.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, which
 * Gson can use before filling in fields.
 */
data class Team(
    @SerializedName("idTeam")
    var teamId: String? = null,
    @SerializedName("strTeam")
    var teamName: String? = null,
    @SerializedName("strTeamBadge")
    var teamBadge: String? = null,
    @SerializedName("strManager")
    var teamManager: String? = null,
    @SerializedName("strDescriptionEN")
    var teamDescription: String? = null,
    @SerializedName("strTeamJersey")
    var teamJersey: String? = null,
    @SerializedName("strTeamFanart1")
    var teamFanart1: String? = null,
    @SerializedName("strTeamFanart2")
    var teamFanart2: String? = null,
    @SerializedName("strTeamFanart3")
    var teamFanart3: String? = null,
    @SerializedName("strTeamFanart4")
    var teamFanart4: String? = null,
    @SerializedName("strStadiumThumb")
    var teamStadium: String? = null,
    @SerializedName("strStadiumLocation")
    var teamStadiumLocation: String? = null
) : Serializable
