package app.model.codec

class Builder : AccountTypeDialog<Int> {
    override suspend fun apply(collector: Collector<Int>): Int = TODO()
}
