// Stand-ins for Compose's LayoutNode (depth and attachment only), its SortedSet and DepthComparator.
package t1

import java.util.TreeSet

class LayoutNode(val depth: Int, private val attached: Boolean = true) {
    fun isAttached() = attached

    override fun toString() = "LayoutNode(depth=$depth)"
}

class SortedSet(comparator: Comparator<LayoutNode>) : TreeSet<LayoutNode>(comparator)

object DepthComparator {
    // By depth; the hash code keeps different nodes of equal depth apart.
    @JvmField val INSTANCE: Comparator<LayoutNode> = compareBy<LayoutNode> { it.depth }.thenBy { it.hashCode() }
}
