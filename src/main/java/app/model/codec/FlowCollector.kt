package app.model.codec

/**
 * The consumer of a Flow: the producer pushes each value into emit.
 */
fun interface FlowCollector<in T> {
    /**
     * Suspends, so a slow consumer holds back the producer calling it.
     */
    suspend fun emit(value: T)
}
