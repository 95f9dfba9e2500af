package app.model.codec

class Tokenizer : AccountTypeDialog<Any> {
    override suspend fun apply(collector: Collector<Any>): Any = TODO()
}
