package app.model.codec

class MergeEmitter : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
