/*
 * Turns a stored continuation-passing function into a Flow<Any?>, so collect passes the collector
 * and its own continuation straight to next.
 */
package app.model.codec

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class Pipeline(
    @JvmField var next: Function2<FlowCollector<Any?>, (Continuation<Unit>), Any?>,
    @JvmField var children: Array<Flow<Any?>>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // If next returns COROUTINE_SUSPENDED, collect stays suspended until the continuation
        // resumes; any other return completes collect at once.
        suspendCoroutineUninterceptedOrReturn<Unit> { next(collector, it) }
    }
}
