/*
 * Tests of the flow helpers on a FlowScope built over the runBlocking scope plus a new, separate
 * Job. Shared flows created from one source drop consecutive repeats by default, or keep them when
 * passed false, and a state flow holds the latest value. collectWithEnd stops after the first
 * value that matches its predicate. Each test releases the scope at the end.
 */
package com.pelraren.utils

import com.pelraren.utils.common.flow.FlowScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The flow helpers under the widgets: shared flows drop repeats, a collection ends on its predicate. */
class FlowScopeTest {

    /**
     * Yields ten times so coroutines launched on the runBlocking thread get to run before the test
     * continues.
     */
    private suspend fun settle() = repeat(10) { yield() }

    @Test
    fun sharedFlowsDropRepeatsUnlessAskedNotTo() = runBlocking {
        // Job() has no parent here, so runBlocking does not wait for the scope's collectors.
        // release is what ends them.
        val scope = FlowScope(this + Job())
        val source = MutableSharedFlow<Int>()
        val distinct = mutableListOf<Int>()
        val all = mutableListOf<Int>()
        scope.collect(scope.createSharedFlow { source }) { distinct += it }
        scope.collect(scope.createSharedFlow(false) { source }) { all += it }
        val state = scope.createStateFlow(0) { source }
        // Settling before the first emit lets the collectors subscribe first. A MutableSharedFlow
        // with no subscribers drops its emissions.
        settle()
        for (value in listOf(1, 1, 2)) {
            source.emit(value)
            settle()
        }
        // The repeated 1 is dropped by default and kept by the false variant. The state flow ends
        // at the last value, 2.
        assertEquals(listOf(1, 2), distinct)
        assertEquals(listOf(1, 1, 2), all)
        assertEquals(2, state.value)
        scope.release()
    }

    @Test
    fun aCollectionWithAnEndStopsAtTheFirstMatch() = runBlocking {
        val scope = FlowScope(this + Job())
        val seen = mutableListOf<Int>()
        // The matching value 2 is still delivered to the collector before the collection ends, so
        // 3 and 4 are never seen.
        val job = scope.collectWithEnd(flowOf(1, 2, 3, 4), { seen += it }) { it == 2 }
        job.join()
        assertEquals(listOf(1, 2), seen)
        assertTrue(job.isCompleted)
        scope.release()
    }
}
