package app.typeface

import android.graphics.Typeface
import font.FontFamily
import font.FontLoaded
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import fontcache.FontCacheEntry

/**
 * Resolves (family, weight, style, synthesis) to a [Typeface] through the font resolver held by
 * the [TypefaceState].
 */
class TypefaceResolver(
    val loader: TypefaceState,
) : (FontFamily, FontWeight, FontStyle, FontSynthesis) -> Typeface {
    /**
     * Style and synthesis go to the resolver as their raw values, not as the wrapper types.
     */
    override fun invoke(
        family: FontFamily,
        weight: FontWeight,
        style: FontStyle,
        synthesis: FontSynthesis,
    ): Typeface {
        val result = loader.fontFamilyResolver.resolve(family, weight, style.value, synthesis.value)
        if (result !is FontLoaded) {
            // Not loaded yet: chain the result onto the state's cache and use the entry's value.
            val cached = FontCacheEntry(
                result,
                loader.cache,
            )
            // The new entry holds the result and the previous head, so earlier entries stay
            // reachable through it.
            loader.cache = cached
            // Throws ClassCastException if the entry's value is not a Typeface.
            return cached.value as Typeface
        }
        return result.value as Typeface
    }
}
