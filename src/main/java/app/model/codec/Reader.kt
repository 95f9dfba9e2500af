package app.model.codec

class Reader : AccountTypeDialog<Any> {
    override suspend fun apply(collector: Collector<Any>): Any = TODO()
}
