// Stand-ins for Compose animation-core's Animations, FloatAnimationSpec, FloatSpringSpec and AnimationVector.
package q

interface s_2 {
    fun get(i: Int): x_2
}

interface x_2

class y_2(@JvmField val visibilityThreshold: Float) : x_2

abstract class r_2 {
    abstract fun b(): Int

    abstract fun a(i: Int): Float
}
