package app.model.codec

class Branch : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {

    }
}
