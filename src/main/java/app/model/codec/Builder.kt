package app.model.codec

class Builder : AccountTypeDialog<Int> {
    override suspend fun function(collector: Collector<Int>): Unit = TODO()
}
