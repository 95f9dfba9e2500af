package app.model.codec

class Counter : AccountTypeDialog<Long> {
    override suspend fun apply(collector: Collector<Long>): Long = TODO()
}
