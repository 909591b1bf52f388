// Stand-in for Compose's DragGestureNode, its DragEvent and the startListeningForEvents loop.
package drag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import pointer.PointerChange
import kotlin.coroutines.Continuation

/** The drag-start offset. */
class DragDelta(val delta: Long)

class DragNode(
    private val scope: CoroutineScope,
    private val canDragChange: (PointerChange) -> Boolean,
    val onEvent: (DragDelta) -> Unit,
) {
    var pendingDelta = 0L
    var listening = false
    var events: Channel<DragDelta>? = null

    fun canDrag(change: PointerChange) = canDragChange(change)

    fun coroutineScope() = scope
}

/**
 * completion is ignored, whereas a compiled suspend lambda resumes it when done.
 */
class DragEventsCollector(private val node: DragNode, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            for (event in node.events!!) node.onEvent(event)
        } finally {
            node.listening = false
        }
    }
}
