package app.model.codec

class StageSeventeen : AccountTypeDialog<Any?> {

    @JvmField
    var children: Array<AccountTypeDialog<*>>? = null
    /**
     * Any function type fits here, not only the two-argument kind.
     */
    @JvmField
    var fallback: Function<*>? = null
    override suspend fun function(
        input: Continuation<Any?>
    ) {
    }
}
