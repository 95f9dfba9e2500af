package app.model.codec

class EmitLeaf : Continuation<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
