/*
 * Emits a composition node named Note that carries the text and the font size.
 */
package components

import runtime.CompositionWriter

object Notes {
    /** A small secondary text. */
    fun note(text: String, fontSize: Float, composer: CompositionWriter, changed: Int, default: Int) =
        composer.emit("Note", "text" to text, "fontSize" to fontSize)
}
