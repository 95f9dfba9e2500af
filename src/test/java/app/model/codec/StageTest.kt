package app.model.codec

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

class StageTest {

    @Test
    fun stageDeliversEmittedValuesInOrder() {
        val seen = mutableListOf<Int>()
        runBlocking {
            stage<Int> { emit(1); emit(2) }.collect { seen.add(it) }
        }
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun exceptionInBlockReachesTheCollectorsCaller() {
        val boom = IllegalStateException("boom")
        val seen = mutableListOf<Int>()
        try {
            runBlocking {
                stage<Int> { emit(1); throw boom }.collect { seen.add(it) }
            }
            fail("expected the block's exception")
        } catch (e: IllegalStateException) {
            assertSame(boom, e)
        }
        assertEquals(listOf(1), seen)
    }
}
