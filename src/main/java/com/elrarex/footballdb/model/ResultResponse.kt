/*
 * Wraps a response whose results list holds the Match records.
 */
package com.elrarex.footballdb.model

data class ResultResponse(
    val results: List<Match>
)
