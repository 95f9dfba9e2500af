package app.model.codec

/**
 * The children are star-projected. Through the "in" variance of FlowCollector, each child still
 * accepts a FlowCollector<Any?> as its collector.
 */
class Stage(
    @JvmField var next: u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u4e06u4e87u306e.u3123u3123u3123u4e06u306eu306eu306eu306eu306e.StageNext,
    @JvmField var children: Array<Flow<*>>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {

    }
}
