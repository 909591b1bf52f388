// Stand-in for Compose's compiled helper calls (set the composite key hash, string concatenation).
package helpers

import runtime.CompositionWriter
import uinode.UiNode

object ComposeHelpers {
    fun applyKeyHash(remembered: Int, composer: CompositionWriter, value: Int, setter: (UiNode, Int) -> Unit) {
        composer.updateRememberedValue(remembered)
        composer.apply(value, setter)
    }

    fun join(prefix: String, value: String) = prefix + value
}
