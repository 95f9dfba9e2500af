package app.model.codec

class Sink : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
