/*
 * Implements Flow<Any?>, so collect takes a collector of any values.
 */
package app.model.codec

class PlainStage : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
