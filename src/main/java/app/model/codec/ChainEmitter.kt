/*
 * Implements FlowCollector<Any?>; emit accepts any value, including null.
 */
package app.model.codec

class ChainEmitter : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
