/*
 * A Flow of Any? whose collect returns at once and emits nothing, whatever children and fallback
 * hold.
 */
package app.model.codec

class BiFallbackFlow : Flow<Any?> {

    /**
     * Both fields start null and are public JVM fields without accessors.
     */
    @JvmField
    var children: Array<Flow<*>>? = null
    @JvmField
    var fallback: Function2<Any?, Any?, Any?>? = null
    override suspend fun collect(
        input: FlowCollector<Any?>
    ) {
    }
}
