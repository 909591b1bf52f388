package app.typeface

import android.text.TextPaint
import font.FontResolver
import fontcache.FontCacheEntry
import kotlin.math.roundToInt

/** The font resolver and the head of the chain of results that were still loading. */
class TypefaceState(val fontFamilyResolver: FontResolver, var cache: FontCacheEntry? = null)

object TextPaintHelper {
    /** Applies [alpha] (0..1) to the paint; NaN leaves it as it is. */
    @JvmStatic
    fun applyToPaint(tp: TextPaint, alpha: Float) {
        // Clamped first, then rounded: 0.5 gives 128 (127.5 rounded up).
        if (!alpha.isNaN()) tp.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }
}
