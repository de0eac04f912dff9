/*
 * Provides the Android UI dispatcher as an open, lazily created main coroutine context.
 */
package com.elrarex.footballdb.utils

import kotlinx.coroutines.experimental.android.UI
import kotlin.coroutines.experimental.CoroutineContext

open class CoroutineContextProvider {
    open val main: CoroutineContext by lazy { UI }
}
