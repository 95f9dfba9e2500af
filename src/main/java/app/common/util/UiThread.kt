/*
 * UiThread queues blocks on the main looper. IoDispatch suspends its caller until a block finishes
 * on Dispatchers.IO and rethrows the block's exceptions.
 */
package app.common.util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a block on the main thread.
 */
object UiThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}

/**
 * Runs a suspending block on Dispatchers.IO and returns its result.
 */
object IoDispatch {
    suspend fun <T> call(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
