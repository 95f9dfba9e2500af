package app.model.codec

class ChainEmitter : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
