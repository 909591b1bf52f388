// Stand-in for Compose's Offset: two floats packed in a Long, x in the high 32 bits, y in the low 32.
package geometry

class Point(val packed: Long) {
    companion object {
        fun of(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        fun x(p: Long): Float = Float.fromBits((p ushr 32).toInt())
        fun y(p: Long): Float = Float.fromBits(p.toInt())
        fun plus(a: Long, b: Long): Long = of(x(a) + x(b), y(a) + y(b))
        fun minus(a: Long, b: Long): Long = of(x(a) - x(b), y(a) - y(b))
    }
}
