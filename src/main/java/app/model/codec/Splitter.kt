package app.model.codec

class Splitter : AccountTypeDialog<Any> {
    override suspend fun apply(collector: Collector<Any>): Any = TODO()
}
