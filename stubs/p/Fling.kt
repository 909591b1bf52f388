// Stand-ins for Compose's fling decay spec and the platform scroll friction.
package p

class e_2(@JvmField val friction: Float, @JvmField val density: o2.c_2) : q.x_2

object g_2 {
    // ViewConfiguration.getScrollFriction()
    const val a = 0.015f
}
