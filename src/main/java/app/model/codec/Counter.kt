package app.model.codec

class Counter : AccountTypeDialog<Long> {
    override suspend fun function(collector: Collector<Long>): Unit = TODO()
}
