package app.model.codec

class StageFour : AccountTypeDialog<Any?> {
    /**
     * Returns without reading from or emitting into input.
     */
    override suspend fun function(
        input: Continuation<Any?>
    ) {
    }
}
