package app.model.codec

class Indexer : AccountTypeDialog<Any> {
    override suspend fun apply(collector: Collector<Any>): Any = TODO()
}
