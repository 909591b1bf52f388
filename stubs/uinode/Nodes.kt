// Stand-in for Compose's LayoutNode and ComposeUiNode's setters.
package uinode

import layout.MeasurePolicy
import ui.EmptyModifier

class UiNode(val type: String) {
    val children = ArrayList<UiNode>()
    val props = HashMap<String, Any?>()
    var measurePolicy: MeasurePolicy? = null
    var locals: Map<Any, Any?> = emptyMap()
    var keyHash = 0
    var modifier = EmptyModifier.instance
}

object NodeSetters {
    val constructor: () -> UiNode = { UiNode("Layout") }
    val setMeasurePolicy: (UiNode, MeasurePolicy) -> Unit = { node, value -> node.measurePolicy = value }
    val setLocals: (UiNode, Map<Any, Any?>) -> Unit = { node, value -> node.locals = value }
    val setKeyHash: (UiNode, Int) -> Unit = { node, value -> node.keyHash = value }
    val setModifier: (UiNode, ui.Modifier) -> Unit = { node, value -> node.modifier = value }
}
