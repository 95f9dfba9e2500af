/*
 * Declares a Flow of Any holding a MapperTransform and star-projected flows, whose element types
 * may differ; both are lateinit, so reading either before assignment throws.
 */
package app.model.codec

import common.util.transform.MapperTransform

class Mapper : Flow<Any> {
    lateinit var transform: MapperTransform
    lateinit var flows: Array<Flow<*>>

    override suspend fun collect(collector: FlowCollector<Any>): Unit = TODO()
}
