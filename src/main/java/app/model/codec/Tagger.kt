package app.model.codec

class Tagger : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {

    }
}
