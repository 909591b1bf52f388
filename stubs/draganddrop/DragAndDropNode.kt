// Stand-in for Compose's DragAndDropNode.
package draganddrop

import node.ModifierNode

// size packs the integer width (high 32 bits) and height (low 32 bits).
open class DragAndDropNode : ModifierNode() {
    var size = 0L
}
