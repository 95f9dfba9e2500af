/*
 * Accepts values of any type through a suspending emit and discards each one, keeping no state.
 */
package app.model.codec

class Hasher : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
    }
}
