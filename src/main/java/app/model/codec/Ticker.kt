package app.model.codec

class Ticker : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {

    }
}
