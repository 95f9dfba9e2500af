package app.model.codec

/**
 * Children are typed AccountTypeDialog<Any?>, the same as in Chain, so any Continuation<Any?>
 * collector fits each child directly.
 */
class Multi(
    @JvmField var next: u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u4e06u4e87u306e.u3123u3123u3123u4e06u306eu306eu306eu306eu306e.MultiNext,
    @JvmField var children: Array<AccountTypeDialog<Any?>>,
) : AccountTypeDialog<Any?> {
    override suspend fun function(collector: Continuation<Any?>) {
    }
}
