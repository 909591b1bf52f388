// Stand-in for Compose's LayoutCoordinates.boundsInRoot() (without clipping to the root).
package layout

import geometry.Point
import geometry.Rect
import node.NodeCoordinator

object LayoutCoordinatesUtils {
    @JvmStatic
    fun boundsInRoot(c: NodeCoordinator): Rect {
        val x = Point.x(c.positionInRoot)
        val y = Point.y(c.positionInRoot)
        return Rect(x, y, x + (c.size shr 32).toInt(), y + c.size.toInt())
    }
}
