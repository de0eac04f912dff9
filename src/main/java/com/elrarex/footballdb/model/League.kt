/*
 * Holds one league's descriptive fields. Gson's @SerializedName maps each field from its
 * str-prefixed JSON key, so the Kotlin names can differ from the keys.
 */
package com.elrarex.footballdb.model

import com.google.gson.annotations.SerializedName

data class League(
    @SerializedName("strCountry")
    var leagueCountry: String? = null,
    @SerializedName("strDescriptionEN")
    var leagueDescription: String? = null,
    @SerializedName("strBadge")
    var leagueBadge: String? = null,
    @SerializedName("strTrophy")
    var leagueTrophy: String? = null,
    @SerializedName("strFanart1")
    var leagueFanart1: String? = null,
    @SerializedName("strFanart2")
    var leagueFanart2: String? = null,
    @SerializedName("strFanart3")
    var leagueFanart3: String? = null,
    @SerializedName("strFanart4")
    var leagueFanart4: String? = null
)
