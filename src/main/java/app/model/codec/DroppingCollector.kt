package app.model.codec

/**
 * Null chunks are valid input because the element type is Any?.
 */
class DroppingCollector : FlowCollector<Any?> {
    /**
     * Ignores every chunk, null included, and never forwards or stores it.
     */
    override suspend fun emit(chunk: Any?){
    }
}
