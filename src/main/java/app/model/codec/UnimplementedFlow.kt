package app.model.codec

class UnimplementedFlow : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>): Unit = TODO()
}
