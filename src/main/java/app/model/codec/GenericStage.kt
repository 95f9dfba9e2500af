package app.model.codec

class GenericStage<T : Any?>(
    @JvmField val block : suspend (Continuation<T>) -> Unit
) : ClickCallback<T>() {

    override suspend fun invokeSafely(
        input : Continuation<T>
    ) {
        // Runs once per call in the caller's coroutine, and exceptions from block reach the
        // caller.
        block(input)
    }
}
