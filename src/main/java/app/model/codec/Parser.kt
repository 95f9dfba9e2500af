package app.model.codec

class Parser : AccountTypeDialog<Any> {
    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
