// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.coroutines.experimental

import kotlinx.coroutines.experimental.CancellationException
import kotlinx.coroutines.experimental.CoroutineDispatcher
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.GlobalScope
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.newFixedThreadPoolContext
import java.lang.ref.WeakReference

val POOL: CoroutineDispatcher = newFixedThreadPoolContext(2 * Runtime.getRuntime().availableProcessors(), "bg")

fun <T> bg(block: () -> T): Deferred<T> = GlobalScope.async(POOL) { block() }

class Ref<out T : Any> internal constructor(obj: T) {
    private val weakRef = WeakReference(obj)

    suspend operator fun invoke(): T = weakRef.get() ?: throw CancellationException("The referenced object was collected")
}

fun <T : Any> T.asReference(): Ref<T> = Ref(this)
