package app.model.codec

/**
 * Children are typed Flow<Any?>, the same as in Chain, so any FlowCollector<Any?>
 * collector fits each child directly.
 */
class Multi(
    @JvmField var next: u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u4e06u4e87u306e.u3123u3123u3123u4e06u306eu306eu306eu306eu306e.MultiNext,
    @JvmField var children: Array<Flow<Any?>>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
