/*
 * Base for Flow producers: collect is final and only forwards to collectSafely, which subclasses
 * implement.
 */
package app.model.codec

/**
 * The producer base: each run hands the collector to collectSafely.
 */
abstract class AbstractFlow<T> : Flow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        collectSafely(collector)
    }

    abstract suspend fun collectSafely(input: FlowCollector<T>)
}
