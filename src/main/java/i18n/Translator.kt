package i18n

import java.util.Locale
import java.util.Properties

object Languages {
    val supported = listOf("en", "pt")
}

/** Texts of [code] ("" = the system language if supported, else English), falling back to English, then to the key. */
class Translator(code: String) {
    /**
     * The chosen language comes first and English second; English may load twice.
     */
    private val tables = listOf(code.ifEmpty { Locale.getDefault().language.takeIf { it in Languages.supported } ?: "en" }, "en")
        .map { language ->
            Properties().apply {
                // A missing resource file throws here, at construction.
                Translator::class.java.getResourceAsStream("/i18n/$language.properties")!!.reader().use { load(it) }
            }
        }

    /**
     * The first table holding the key wins.
     */
    fun find(key: String): String? = tables.firstNotNullOfOrNull { it.getProperty(key) }

    fun translate(key: String) = find(key) ?: key

    /** Replaces each `{name}` in the text of [key]. */
    fun format(key: String, vararg params: Pair<String, String>) =
        params.fold(translate(key)) { text, (name, value) -> text.replace("{$name}", value) }
}
