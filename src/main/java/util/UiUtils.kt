package util

import geometry.Point
import i18n.Translator
import pointer.PointerChange
import velocity.PointerVelocity

object UiUtils {
    /**
     * Returns n unscaled as a float.
     */
    fun sp(n: Int) = n.toFloat()

    /** The translated place name, or [name] when there is none. */
    fun placeName(i: Translator, name: String) = i.find("place.$name") ?: name

    /**
     * The position is shifted by offset before it is recorded with the change's uptime.
     */
    fun addPointerChange(tracker: PointerVelocity, change: PointerChange, offset: Long) =
        tracker.addPosition(change.uptimeMillis, Point.plus(change.position, offset))
}
