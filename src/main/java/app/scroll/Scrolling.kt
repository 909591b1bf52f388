package app.scroll

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import pointer.AwaitPointerEventScope
import pointer.PointerEventPass

enum class Orientation { Vertical, Horizontal }

/** Scales animation durations of the coroutines it is in (0 = no waiting). */
interface MotionDurationScale : CoroutineContext.Element {
    val scaleFactor: Float
    /**
     * The key is the companion, so coroutineContext[MotionDurationScale] finds it.
     */
    override val key: CoroutineContext.Key<*> get() = Key

    companion object Key : CoroutineContext.Key<MotionDurationScale>
}

interface NestedScrollScope {
    /** Scrolls by [delta] px and returns the part consumed. */
    fun scrollBy(delta: Float): Float
}

/** Fling decay: each frame of [frameMillis] the velocity is multiplied by [decayPerFrame]. */
class FlingBehavior(val motionDurationScale: MotionDurationScale, val frameMillis: Long = 16, val decayPerFrame: Float = 0.9f)

class ScrollingLogic(val orientation: Orientation, val reverseDirection: Boolean, val flingBehavior: FlingBehavior) {
    fun reverseIfNeeded(value: Float): Float = if (reverseDirection) -value else value
}

/** Scrolls [scope] in the logic's direction: the delta is reversed on the way in and the consumed part on the way out. */
class ReverseScrollScope(private val owner: ScrollingLogic, private val scope: NestedScrollScope) {
    /**
     * With reverse, 10 px scrolls -10; if -4 is consumed, 4 is returned.
     */
    fun scrollBy(px: Float): Float = owner.reverseIfNeeded(scope.scrollBy(owner.reverseIfNeeded(px)))
}

/** Flings frame by frame until the velocity is spent or an edge stops the scroll; returns the velocity left over. */
class FlingAnimation(
    private val initialVelocity: Float,
    private val flingBehavior: FlingBehavior,
    private val scope: ReverseScrollScope,
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(coroutineScope: CoroutineScope): Float {
        // No scale in the context means normal speed.
        val scale = coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
        var velocity = initialVelocity
        // Stops below 1 px/s; 1000 px/s falls to 900 after one frame at 0.9.
        while (abs(velocity) > 1f) {
            // 1000 px/s over a 16 ms frame gives 16 px.
            val delta = velocity * flingBehavior.frameMillis / 1000f
            // Consuming less than the delta means an edge was reached.
            if (abs(delta - scope.scrollBy(delta)) > 0.5f) break
            velocity *= flingBehavior.decayPerFrame
            // A scale of 0 runs the frames without waiting.
            delay((flingBehavior.frameMillis * scale).toLong())
        }
        // Left nonzero when an edge stopped the fling.
        return velocity
    }
}

/** Waits until no pointer of the current event is pressed. */
suspend fun awaitAllPointersUp(scope: AwaitPointerEventScope, pass: PointerEventPass) {
    var event = scope.currentEvent
    // Returns at once if nothing is pressed; otherwise awaits events in the given pass.
    while (event.changes.any { it.pressed }) event = scope.awaitPointerEvent(pass)
}
