/*
 * Declares a Flow typed to Int, so any collector passed to collect must accept Int values.
 */
package app.model.codec

class Builder : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>): Unit = TODO()
}
