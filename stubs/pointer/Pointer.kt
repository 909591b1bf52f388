// Stand-in for Compose's pointer input types (PointerInputChange, PointerEvent, AwaitPointerEventScope).
package pointer

/** One pointer's state: [position] is a packed geometry.Point. */
class PointerChange(val uptimeMillis: Long, val position: Long, val pressed: Boolean = true)

class PointerEvent(val changes: List<PointerChange>)

enum class PointerEventPass { Initial, Main, Final }

interface AwaitPointerEventScope {
    val currentEvent: PointerEvent

    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
}
