package app.model.codec

class Emitter : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
