package app.model.codec

class Source : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {

    }
}
