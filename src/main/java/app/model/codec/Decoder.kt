package app.model.codec

class Decoder : AccountTypeDialog<Any> {
    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
