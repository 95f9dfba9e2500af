package app.model.codec

/**
 * Unlike Stage, the children here are typed Flow<Any?>, so a child of a narrower
 * element type cannot be stored without a cast.
 */
class Chain(
    @JvmField var next: u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u4e06u4e87u306e.u3123u3123u3123u4e06u306eu306eu306eu306eu306e.ChainNext,
    @JvmField var children: Array<Flow<Any?>>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
