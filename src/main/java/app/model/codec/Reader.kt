package app.model.codec

class Reader : AccountTypeDialog<Any> {
    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
