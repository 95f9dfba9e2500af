package app.model.codec

class FunctionFallbackFlow : Flow<Any?> {

    @JvmField
    var children: Array<Flow<*>>? = null
    /**
     * Any function type fits here, not only the two-argument kind.
     */
    @JvmField
    var fallback: Function<*>? = null
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
