package app.model.codec

class Scanner : AccountTypeDialog<Long> {
    override suspend fun apply(collector: Collector<Long>): Long = TODO()
}
