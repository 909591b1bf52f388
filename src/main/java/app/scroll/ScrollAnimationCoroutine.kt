/*
 * Runs a fling for a ScrollingLogic as one step of nested scrolling and copies the velocity left
 * over into [result], using the velocity already held there as the base. The axis value taken from
 * [available] goes through reverseIfNeeded before the fling, and the unused amount goes through it
 * again afterwards, so callers see values in the original direction.
 */
package app.scroll

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import unit.Velocity

class ScrollAnimationCoroutine(
    val owner: ScrollingLogic,
    val result: Ref.LongRef,
    val available: Long,
) : suspend (NestedScrollScope) -> Unit {

    // Flings along the scroll axis and stores the velocity that is left over in [result].
    override suspend fun invoke(scope: NestedScrollScope) {
        val reverseScope = ReverseScrollScope(owner, scope)
        val flingBehavior = owner.flingBehavior
        val velocity = result.element
        val orientation = owner.orientation
        val initialVelocity = owner.reverseIfNeeded(
            if (orientation == Orientation.Horizontal) {
                Velocity.getX(available)
            } else {
                Velocity.getY(available)
            }
        )
        // withContext adds the fling behavior's motion duration scale to the context while
        // FlingAnimation runs.
        val consumed = withContext(
            flingBehavior.motionDurationScale,
            FlingAnimation(initialVelocity, flingBehavior, reverseScope),
        )
        val remaining = owner.reverseIfNeeded(consumed)
        result.element = if (owner.orientation == Orientation.Horizontal) {
            Velocity.copy(velocity, remaining, 0.0f, 2)
        } else {
            Velocity.copy(velocity, 0.0f, remaining, 1)
        }
    }
}
