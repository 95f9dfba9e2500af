package app.model.codec

import common.util.transform.LoaderTransform

class Loader : AccountTypeDialog<Any> {
    /**
     * Must be set before first read, or reading throws UninitializedPropertyAccessException.
     */
    lateinit var transform: LoaderTransform
    /**
     * Star projection lets stages of any element type share this array.
     */
    lateinit var flows: Array<AccountTypeDialog<*>>

    override suspend fun function(collector: Collector<Any>): Unit = TODO()
}
