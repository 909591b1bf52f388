// Stand-in for Compose's Rect, IntRect and Rect.roundToIntRect().
package geometry

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)

data class IntRect(val left: Int, val top: Int, val right: Int, val bottom: Int)

object RectUtils {
    @JvmStatic
    fun roundToIntRect(rect: Rect) = IntRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
}
