package app.model.codec

class Relay : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
