package app.model.codec

class Splitter : AccountTypeDialog<Any> {
    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
