// Stand-in for Material's RadioButton and Text composables.
package material

import runtime.CompositionWriter

/**
 * Only selected, text and fontSize are recorded, while Material's composables apply every other
 * argument too.
 */
object RadioButtons {
    fun radioButton(selected: Boolean, onClick: (() -> Unit)?, enabled: Boolean, colors: Any?, composer: CompositionWriter, changed: Int) =
        composer.emit("RadioButton", "selected" to selected)
}

object Texts {
    /** Every caller passes default = 0x1FFF6: only [text] and [fontSize] are given, the rest are defaults. */
    fun text(
        text: String, modifier: Any?, color: Long, fontSize: Float, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?,
        composer: CompositionWriter, changed: Int, changed1: Int, default: Int,
    ) = composer.emit("Text", "text" to text, "fontSize" to fontSize)
}
