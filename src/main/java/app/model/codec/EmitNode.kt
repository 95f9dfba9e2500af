package app.model.codec

class EmitNode : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
