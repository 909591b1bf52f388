// Stand-in for Compose's Composer, Composer.Empty and Updater: builds a tree of UiNodes and draws nothing.
package runtime

import uinode.UiNode

/** Remembered values live in [slots], read back in the same order on each recomposition. */
class CompositionWriter {
    val root = UiNode("Root")
    private var current = root
    private var cursor = 0
    private val stack = ArrayList<Pair<UiNode, Int>>()
    private val slots = ArrayList<Any?>()
    private var slot = 0
    var inserting = true
        private set
    var skipping = false

    val compoundKeyHash: Int get() = stack.fold(cursor) { hash, (_, index) -> 31 * hash + index }

    fun startRecompose() {
        inserting = false
        slot = 0
        current = root
        cursor = 0
        stack.clear()
    }

    fun shouldExecute(flags: Int, parametersChanged: Boolean) = parametersChanged || flags and 1 != 0 || !skipping

    /**
     * Empty here, whereas Compose's skipToGroupEnd moves past the rest of the current group's
     * slots and nodes.
     */
    fun skipToGroupEnd() {}

    fun rememberedValue(): Any? = if (inserting) EmptySlot.instance else slots[slot++]

    fun updateRememberedValue(value: Any?) {
        if (inserting) slots.add(value) else slots[slot - 1] = value
    }

    fun changed(value: Any?) = update(value) { it == value }

    fun changedInstance(value: Any?) = update(value) { it === value }

    private inline fun update(value: Any?, same: (Any?) -> Boolean): Boolean {
        if (same(rememberedValue())) return false
        updateRememberedValue(value)
        return true
    }

    /**
     * Always empty here, whereas Compose returns the composition locals in scope.
     */
    fun currentCompositionLocalMap(): Map<Any, Any?> = emptyMap()

    fun startReusableNode() {}

    fun createNode(factory: () -> UiNode) = enter(factory().also { current.children.add(it) })

    fun useNode() = enter(current.children[cursor])

    private fun enter(node: UiNode) {
        stack.add(current to cursor + 1)
        current = node
        cursor = 0
    }

    fun end(isNode: Boolean) {
        val (parent, index) = stack.removeAt(stack.lastIndex)
        current = parent
        cursor = index
    }

    fun <T> apply(value: T, block: (UiNode, T) -> Unit) = block(current, value)

    /** A leaf node holding [props]. */
    fun emit(type: String, vararg props: Pair<String, Any?>) {
        startReusableNode()
        if (inserting) createNode { UiNode(type) } else useNode()
        current.props.putAll(props)
        end(true)
    }
}

object EmptySlot {
    val instance = Any()
}

object Updaters {
    fun <T> set(setter: (UiNode, T) -> Unit, composer: CompositionWriter, value: T) = composer.apply(value, setter)
}
