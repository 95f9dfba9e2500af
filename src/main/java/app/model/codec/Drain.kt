package app.model.codec

class Drain : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
