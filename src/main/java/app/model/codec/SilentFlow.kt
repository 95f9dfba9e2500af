package app.model.codec

class SilentFlow : Flow<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
