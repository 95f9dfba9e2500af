package app.model.codec

class SilentCollector : FlowCollector<Any?> {
    /**
     * Ignores every chunk, null included, and never forwards or stores it.
     */
    override suspend fun emit(chunk: Any?){
    }
}
