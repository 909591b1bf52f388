// Stand-in for Compose's Velocity: x and y packed in a Long as geometry.Point packs them.
package unit

import geometry.Point

object Velocity {
    fun of(x: Float, y: Float): Long = Point.of(x, y)
    fun getX(velocity: Long): Float = Point.x(velocity)
    fun getY(velocity: Long): Float = Point.y(velocity)

    /** Compose's copy with defaults: mask bit 1 keeps the old x, bit 2 the old y. */
    fun copy(velocity: Long, x: Float, y: Float, mask: Int): Long =
        of(if (mask and 1 != 0) getX(velocity) else x, if (mask and 2 != 0) getY(velocity) else y)
}
