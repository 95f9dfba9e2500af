package app.model.codec

class PlainStage : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {
    }
}
