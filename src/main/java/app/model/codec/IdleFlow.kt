package app.model.codec

class IdleFlow : Flow<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
