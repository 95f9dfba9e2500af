/*
 * A Flow that completes at once; collectors receive no values.
 */
package app.model.codec

class EmptyFlow : Flow<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
