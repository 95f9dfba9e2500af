/*
 * Turns a suspend block into a flow that runs the block, with the given collector, on each
 * collection.
 */
package app.model.codec

class GenericStage<T : Any?>(
    @JvmField val block : suspend (FlowCollector<T>) -> Unit
) : AbstractFlow<T>() {

    override suspend fun collectSafely(
        input : FlowCollector<T>
    ) {
        block(input)
    }
}
