package app.model.codec

class StageNine : Emitter<Any?> {
    /**
     * Ignores every chunk, null included, and never forwards or stores it.
     */
    override suspend fun emit(chunk: Any?){
    }
}
