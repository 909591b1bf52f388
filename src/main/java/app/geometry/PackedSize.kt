package app.geometry

import geometry.Point

/** Width and height packed like a geometry.Point (width in the high 32 bits); both NaN = unspecified. */
data class PackedSize(@JvmField val packed: Long) {
    val width get() = Point.x(packed)
    val height get() = Point.y(packed)
    /**
     * Compares bits, because a NaN float never equals itself.
     */
    val isUnspecified get() = packed == 0x7FC000007FC00000L
    /**
     * False for NaN sizes, since comparisons with NaN are false.
     */
    val isEmpty get() = width <= 0f || height <= 0f

    companion object {
        fun of(width: Float, height: Float) = PackedSize(Point.of(width, height))
    }
}
