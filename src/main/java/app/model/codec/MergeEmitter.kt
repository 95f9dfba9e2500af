/*
 * Implements FlowCollector<Any?>; emit accepts any value, including null.
 */
package app.model.codec

class MergeEmitter : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
