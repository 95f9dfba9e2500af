/*
 * Declares the suspending collect contract; as a fun interface, a lambda can implement it.
 */
package app.model.codec

fun interface Flow<T> {
    suspend fun collect(collector: FlowCollector<T>)
}
