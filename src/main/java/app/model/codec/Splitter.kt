/*
 * Declares a Flow typed to Any, so collect accepts a FlowCollector of Any.
 */
package app.model.codec

class Splitter : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>): Unit = TODO()
}
