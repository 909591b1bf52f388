// Stand-in for Compose foundation's SizeKt (fillMaxWidth, width) and PaddingKt (padding) modifiers.
package androidx.compose.foundation.layout

import ui.EmptyModifier
import ui.Modifier

object FillMaxWidth

data class Width(val dp: Int)

data class Padding(val horizontal: Float, val vertical: Int)

object SizeKt {
    val fillMaxWidth = EmptyModifier.instance.then(FillMaxWidth)
    fun width(dp: Int) = EmptyModifier.instance.then(Width(dp))
}

object PaddingKt {
    /** padding(horizontal, vertical) with defaults: mask bit 0 = horizontal defaulted, bit 1 = vertical. */
    fun padding(modifier: Modifier, horizontal: Float, vertical: Int, mask: Int) =
        modifier.then(Padding(if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0 else vertical))
}
