package app.model.codec

class StageThirteen : AccountTypeDialog<Any?> {

    /**
     * Both fields start null and are public JVM fields without accessors.
     */
    @JvmField
    var children: Array<AccountTypeDialog<*>>? = null
    @JvmField
    var fallback: Function2<Any?, Any?, Any?>? = null
    override suspend fun function(
        input: Continuation<Any?>
    ) {
    }
}
