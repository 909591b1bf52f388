// Stand-in for kotlinx's SafeCollector.
package v6

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

// Forwards emits made in the collecting context, until it is released.
class SafeCollector(private val collector: u6.FlowCollector, private val collectContext: CoroutineContext) : u6.FlowCollector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released && coroutineContext.minusKey(Job) == collectContext.minusKey(Job)) {
            "Flow invariant is violated: emitted from another context or after the collection ended"
        }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
