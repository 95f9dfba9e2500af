/*
 * Declares a Flow typed to Long, so any collector passed to collect must accept Long values.
 */
package app.model.codec

class Counter : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>): Unit = TODO()
}
