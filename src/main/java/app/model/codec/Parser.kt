package app.model.codec

class Parser : AccountTypeDialog<Any> {
    override suspend fun apply(collector: Collector<Any>): Any = TODO()
}
