package app.model.codec

class InertFlow : Flow<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
