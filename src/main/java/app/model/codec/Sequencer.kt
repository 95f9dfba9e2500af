package app.model.codec

class Sequencer : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {

    }
}
