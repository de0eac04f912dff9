/*
 * Fetches a URL's whole body as text, blocking the calling thread.
 */
package com.elrarex.footballdb.api

import java.net.URL

class ApiRepository {

    fun doRequest(url: String): String {
        return URL(url).readText()
    }
}
