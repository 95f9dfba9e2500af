package app.model.codec

import common.util.transform.PackerTransform

class Packer : AccountTypeDialog<Any> {
    /**
     * Must be set before first read, or reading throws UninitializedPropertyAccessException.
     */
    lateinit var transform: PackerTransform
    /**
     * Star projection lets stages of any element type share this array.
     */
    lateinit var flows: Array<AccountTypeDialog<*>>

    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
