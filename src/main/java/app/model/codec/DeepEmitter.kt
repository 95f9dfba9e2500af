package app.model.codec

class DeepEmitter : Continuation<Any?> {
    override suspend fun emit(value: Any?) {

    }
}
