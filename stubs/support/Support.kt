// Stand-in for Compose's materializeModifier and Kotlin's listOf.
package support

import runtime.CompositionWriter
import ui.Modifier

object Modifiers {
    fun materialize(composer: CompositionWriter, modifier: Modifier) = modifier
}

object Lists {
    fun <T> of(vararg items: T): List<T> = items.asList()
}
