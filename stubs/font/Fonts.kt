// Stand-in for Compose's FontFamily, FontWeight, FontStyle, FontSynthesis, TypefaceResult and FontFamily.Resolver.
package font

class FontFamily(val name: String)

data class FontWeight(val weight: Int) {
    companion object {
        val Normal = FontWeight(400)
    }
}

class FontStyle(val value: Int)

class FontSynthesis(val value: Int)

/** A typeface lookup; any result other than [FontLoaded] is still loading and [value] may change. */
interface TypefaceResult {
    val value: Any
}

class FontLoaded(override val value: Any) : TypefaceResult

fun interface FontResolver {
    fun resolve(family: FontFamily?, weight: FontWeight, style: Int, synthesis: Int): TypefaceResult
}
