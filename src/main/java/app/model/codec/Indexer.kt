package app.model.codec

class Indexer : AccountTypeDialog<Any> {
    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
