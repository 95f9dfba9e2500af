package app.model.codec

class MuteFlow : Flow<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
