// Stand-in for Compose's SpanStyle (font fields only).
package textstyle

import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight

class TextStyleSpec(
    val fontFamily: FontFamily? = null,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontSynthesis: FontSynthesis? = null,
)
