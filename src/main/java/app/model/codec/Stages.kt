package app.model.codec

/**
 * The block is an extension on the collector, so emit can be called unqualified inside it.
 */
fun <T> stage(
    block: suspend Continuation<T>.() -> Unit
): AccountTypeDialog<T> {
    return GenericStage(block)
}
