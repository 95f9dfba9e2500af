package app.model.codec

class StageSix : AccountTypeDialog<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun function(
        input: Continuation<Any?>
    ) {
    }
}
