// Stand-ins for Compose's LayoutNode (depth and attachment only), its SortedSet and DepthComparator.
package t1

import java.util.TreeSet

class e0_2(val depth: Int, private val attached: Boolean = true) {
    // isAttached
    fun H() = attached

    override fun toString() = "LayoutNode(depth=$depth)"
}

class u1_2(comparator: Comparator<e0_2>) : TreeSet<e0_2>(comparator)

object l_2 {
    // By depth; the hash code keeps different nodes of equal depth apart.
    @JvmField val a: Comparator<e0_2> = compareBy<e0_2> { it.depth }.thenBy { it.hashCode() }
}
