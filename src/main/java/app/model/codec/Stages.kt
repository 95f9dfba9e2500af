/*
 * Builds a typed Flow from a suspend block whose receiver is the collector, by handing the block
 * to GenericStage.
 */
package app.model.codec

fun <T> stage(
    block: suspend FlowCollector<T>.() -> Unit
): Flow<T> {
    return GenericStage(block)
}
