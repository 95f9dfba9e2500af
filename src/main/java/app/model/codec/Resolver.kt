package app.model.codec

class Resolver : AccountTypeDialog<Any?> {

    override suspend fun function(collector: Continuation<Any?>) {

    }
}
