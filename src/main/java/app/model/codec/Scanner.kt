package app.model.codec

class Scanner : AccountTypeDialog<Long> {
    override suspend fun function(collector: Collector<Long>): Unit = TODO()
}
