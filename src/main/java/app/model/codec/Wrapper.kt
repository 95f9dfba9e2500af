package app.model.codec

class Wrapper : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {
    }
}
