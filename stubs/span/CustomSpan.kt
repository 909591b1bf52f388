// Stand-in for Compose's TypefaceSpan: kind 1 puts the Typeface [value] on the paint.
package span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomSpan(val kind: Int, val value: Any?) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) = updateDrawState(paint)

    override fun updateDrawState(paint: TextPaint) {
        if (kind == 1) paint.typeface = value as Typeface
    }
}
