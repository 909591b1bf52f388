// Stand-ins for Compose's fling decay spec and the platform scroll friction.
package p

class FlingDecaySpec(@JvmField val friction: Float, @JvmField val density: o2.Density) : q.FloatAnimationSpec

object ViewConfiguration {
    // ViewConfiguration.getScrollFriction()
    const val scrollFriction = 0.015f
}
