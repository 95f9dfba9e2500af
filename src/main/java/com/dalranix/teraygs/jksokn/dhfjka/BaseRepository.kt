/*
 * Base for repositories. Each instance runs its main-thread coroutines in one scope, and clear()
 * ends all of them.
 */
package com.dalranix.teraygs.jksokn.dhfjka

import app.common.util.showToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Gives repositories a main-thread scope for `launch { }`; a thrown error is shown as a toast. */
abstract class BaseRepository {
    /**
     * SupervisorJob stops one failed launch from cancelling the others or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(CoroutineExceptionHandler { _, e -> showToast(e.toString()) }, block = block)

    /**
     * After this the scope is cancelled, so coroutines from later launch calls are cancelled as
     * soon as they start.
     */
    fun clear() = scope.cancel()
}
