/*
 * Implements Flow<Any?>, so collect takes a collector of any values.
 */
package app.model.codec

class Branch : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {

    }
}
