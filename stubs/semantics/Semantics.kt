// Stand-in for Compose's SemanticsNode, SemanticsConfiguration, property keys and the scroll properties.
package semantics

import node.NodeCoordinator

class SemanticsPropertyKey<T>(val name: String)

class SemanticsConfiguration {
    val props = HashMap<SemanticsPropertyKey<*>, Any?>()

    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        props[key] = value
    }
}

object SemanticsProperties {
    @JvmField val InvisibleToUser = SemanticsPropertyKey<Unit>("InvisibleToUser")
    @JvmField val VerticalScrollAxisRange = SemanticsPropertyKey<ScrollAxisRange>("VerticalScrollAxisRange")
}

object SemanticsActions {
    @JvmField val ScrollByOffset = SemanticsPropertyKey<suspend (Long) -> Long>("ScrollByOffset")
}

class ScrollAxisRange(val maxValue: () -> Float)

// transparent stands for a layer whose alpha is 0.
class SemanticsNode(
    val unmergedConfig: SemanticsConfiguration,
    private val coordinator: NodeCoordinator?,
    private val children: List<SemanticsNode> = emptyList(),
    val transparent: Boolean = false
) {
    /**
     * Both flags are ignored here, whereas Compose's getChildren uses them to include or leave out
     * fake nodes and children of replaced semantics.
     */
    fun getChildren(includeReplacedSemantics: Boolean, includeFakeNodes: Boolean) = children
    fun findCoordinator() = coordinator
}

object SemanticsNodeUtils {
    @JvmStatic
    fun isTransparent(node: SemanticsNode) = node.transparent
}
