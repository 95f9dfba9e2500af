package app.model.codec

/**
 * This name shadows kotlin.coroutines.Continuation anywhere in this package, so the coroutine type
 * must be written fully qualified here.
 */
fun interface Continuation<in T> {
    /**
     * Suspends, so a slow consumer holds back the producer calling it.
     */
    suspend fun emit(value: T)
}

/** The same consumer under the name some classes of this package use. */
typealias Collector<T> = Continuation<T>
