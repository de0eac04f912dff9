/*
 * Holds one player record read from JSON by Gson. Each @SerializedName ties a Kotlin property to a
 * differently named JSON key, such as strCutout to playerImage and strSigning to playerValue.
 * Implementing Serializable lets whole instances be written through Java serialization.
 */
package com.elrarex.footballdb.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable String defaulting to null, so any key missing from the JSON leaves
 * its property null.
 */
data class Player(
    @SerializedName("idPlayer")
    var playerId: String? = null,

    @SerializedName("idTeam")
    var teamId: String? = null,

    @SerializedName("strCutout")
    var playerImage: String? = null,

    @SerializedName("strPlayer")
    var playerName: String? = null,

    @SerializedName("strDescriptionEN")
    var playerDescription: String? = null,

    @SerializedName("strBirthLocation")
    var playerBirthplace: String? = null,

    @SerializedName("dateBorn")
    var playerBorn: String? = null,

    @SerializedName("strPosition")
    var playerPosition: String? = null,

    @SerializedName("strSigning")
    var playerValue: String? = null,

    @SerializedName("strTeam")
    var playerTeam: String? = null,

    @SerializedName("strFanart1")
    var playerFanart1: String? = null,

    @SerializedName("strFanart2")
    var playerFanart2: String? = null,

    @SerializedName("strFanart3")
    var playerFanart3: String? = null,

    @SerializedName("strFanart4")
    var playerFanart4: String? = null
) : Serializable
