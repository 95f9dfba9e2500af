package app.model.codec

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * next has the shape of a suspending function taking a collector, seen as a plain two-argument
 * function. The second argument is the coroutine continuation. The result may be the suspension
 * marker rather than a finished value.
 */
class Pipeline(
    @JvmField var next: Function2<Continuation<Any?>, (kotlin.coroutines.Continuation<Unit>), Any?>,
    @JvmField var children: Array<AccountTypeDialog<Any?>>
) : AccountTypeDialog<Any?> {

    override suspend fun function(collector: Continuation<Any?>) {
        suspendCoroutineUninterceptedOrReturn<Unit> { next(collector, it) }
    }
}
