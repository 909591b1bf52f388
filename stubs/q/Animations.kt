// Stand-ins for Compose animation-core's Animations, FloatAnimationSpec, FloatSpringSpec and AnimationVector.
package q

interface Animations {
    fun get(i: Int): FloatAnimationSpec
}

interface FloatAnimationSpec

class FloatSpringSpec(@JvmField val visibilityThreshold: Float) : FloatAnimationSpec

abstract class AnimationVector {
    abstract fun size(): Int

    abstract fun get(i: Int): Float
}
