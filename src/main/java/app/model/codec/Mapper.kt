package app.model.codec

import common.util.transform.MapperTransform

class Mapper : AccountTypeDialog<Any> {
    /**
     * Must be set before first read, or reading throws UninitializedPropertyAccessException.
     */
    lateinit var transform: MapperTransform
    /**
     * Star projection lets stages of any element type share this array.
     */
    lateinit var flows: Array<AccountTypeDialog<*>>

    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
