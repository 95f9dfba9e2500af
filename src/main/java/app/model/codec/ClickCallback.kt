package app.model.codec

/**
 * The producer base: each run hands the collector to invokeSafely.
 */
abstract class ClickCallback<T> : AccountTypeDialog<T> {
    final override suspend fun function(collector: Continuation<T>) {
        invokeSafely(collector)
    }

    abstract suspend fun invokeSafely(input: Continuation<T>)
}
