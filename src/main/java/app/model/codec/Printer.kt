package app.model.codec

class Printer : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
