package app.model.codec

class Reporter : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
