/*
 * Holds a response's match list under the property name event, singular, unlike MatchResponse.
 */
package com.elrarex.footballdb.model

data class EventResponse(
    val event: List<Match>
)
