// Stand-in for Compose's Modifier.Node, LayoutNode, NodeChain, NodeCoordinator and requireLayoutNode.
package node

import geometry.Point

open class ModifierNode {
    var isAttached = false
    var layoutNode: LayoutNode? = null
    val node: ModifierNode get() = this
}

class LayoutNode(val nodes: NodeChain)

class NodeChain(val innerCoordinator: NodeCoordinator)

// positionInRoot packs two floats (x high, y low); size packs integer width (high) and height (low).
class NodeCoordinator(val positionInRoot: Long, val size: Long, val tail: ModifierNode = ModifierNode()) {
    /**
     * Offset only; Compose also applies layer transforms.
     */
    fun localToRoot(relativeToLocal: Long) = Point.plus(relativeToLocal, positionInRoot)
}

object NodeUtils {
    @JvmStatic
    fun requireLayoutNode(node: ModifierNode) = node.layoutNode ?: throw IllegalStateException("The node has no layout node")
}
