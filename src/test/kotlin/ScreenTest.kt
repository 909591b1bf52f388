/*
 * Robolectric tests for screen pieces built with ScreenLambda and related drawing classes. They
 * cover a language picker card and an incident card composed into a CompositionWriter, typeface
 * resolution with its small cache, text spans that set paint shader, alpha and stroke, and a drag
 * node fed pointer changes. Composed trees are checked through show(), which renders a UiNode and
 * its children as one line of text.
 */
import android.graphics.*
import android.text.*
import androidx.compose.foundation.selection.Selectable
import app.drawing.*
import app.errors.UnmatchedBranchException
import app.geometry.PackedSize
import app.graphics.*
import app.screen.ScreenLambda
import app.text.*
import app.typeface.*
import drag.DragNode
import font.*
import font.FontFamily
import geometry.Point
import i18n.Translator
import incident.Incident
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pointer.PointerChange
import runtime.CompositionWriter
import settings.SettingsState
import span.CustomSpan
import textstyle.TextStyleSpec
import uinode.UiNode
import util.UiUtils
import velocity.PointerVelocity
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScreenTest {
    /**
     * A node with a measure policy prints its kind, arrangement name with spacing, and alignment,
     * instead of its type. Otherwise it prints its type, its text (or selected) prop and its font
     * size. Children follow in brackets, rendered recursively.
     */
    private fun UiNode.show(): String =
        (measurePolicy?.run { "$kind ${arrangement.name}${arrangement.spacing} ${alignment.name}" }
            ?: listOfNotNull(type, props["text"] ?: props["selected"], props["fontSize"]).joinToString(" ")) +
            if (children.isEmpty()) "" else children.joinToString(", ", "[", "]") { it.show() }

    @Test
    fun languageCard() {
        val settings = SettingsState()
        val composer = CompositionWriter()
        val card = ScreenLambda(1, settings, Translator("en"))
        // Composes with changed flags 0, so the whole card is written fresh under the composer's
        // root.
        card(null, composer, 0)
        val rows = composer.root.children
        // The first row is the system-language choice, selected because the initial language is
        // the empty string.
        assertEquals("Row Start0 CenterVertically[RadioButton true, Spacer, Text System language 18.0]", rows[0].show())
        assertEquals(listOf("English", "Português"), rows.drop(1).map { it.children[2].props["text"] })
        fun selectable() = rows[2].modifier.elements.filterIsInstance<Selectable>().single()
        // rows[2] is the Português row, and invoking its click selects "pt".
        val onClick = selectable().onClick.also { it() }
        assertEquals("pt", settings.language.value)
        // Recomposes with the given changed flags and returns each row's radio "selected" prop.
        fun recompose(changed: Int): List<Any?> {
            composer.startRecompose()
            card(null, composer, changed)
            return rows.map { it.children[0].props["selected"] }
        }
        assertEquals(listOf(false, false, true), recompose(0))
        // The click lambda is reused on recomposition, not rebuilt.
        assertSame(onClick, selectable().onClick)
        settings.language.value = "en"
        composer.skipping = true
        // With skipping on and changed flag 16, the rows are not updated: they still show pt
        // selected although the language is now en.
        assertEquals(listOf(false, false, true), recompose(16))
    }

    @Test
    fun incidentCard() {
        val composer = CompositionWriter()
        val places = mapOf("a" to "garden", "b" to "kitchen")
        val portuguese = Translator("pt")
        // Index 1 selects key "b" and so the place "kitchen". The card holds the fire symbol at
        // size 36, the translated sentence at 18 and a note at 15.
        ScreenLambda(2, Incident("fire", listOf("a", "b"), places, 1), portuguese)(null, composer, 0)
        assertEquals("Row SpacedBy12 CenterVertically[Text 🔥 36.0, Column Top0 Start[Text Um incêndio em a cozinha 18.0, " +
            "Note Descobre o culpado! 15.0]]", composer.root.children.single().show())
        // An incident type with no entry in IncidentTypes.symbols fails with NullPointerException.
        assertThrows(NullPointerException::class.java) { ScreenLambda(2, Incident("flood", listOf("a"), places, 0), portuguese)(null, composer, 0) }
        // Sets the default locale so that Translator("") follows it and gives the Portuguese
        // system-language label.
        Locale.setDefault(Locale("pt"))
        // An unknown key is returned as the key itself, and placeName falls back to the raw name.
        assertEquals(listOf("Português", "no.such", "attic", "Idioma do sistema"), listOf(portuguese.translate("lang.pt"),
            portuguese.translate("no.such"), UiUtils.placeName(portuguese, "attic"), Translator("").translate("settings.lang_system")))
    }

    @Test
    fun typeface() {
        val calls = ArrayList<List<Any?>>()
        var result: TypefaceResult = FontLoaded(Typeface.SERIF)
        // The loader records each request's arguments and returns whichever result is current.
        val state = TypefaceState({ family, weight, style, synthesis -> calls += listOf(family, weight, style, synthesis); result })
        val resolver = TypefaceResolver(state)
        val family = FontFamily("serif")
        assertSame(Typeface.SERIF, resolver(family, FontWeight(700), FontStyle(1), FontSynthesis(0)))
        // The recorded call shows the style and synthesis as plain ints.
        assertEquals(listOf(family, FontWeight(700), 1, 0), calls.last())
        // Nothing is cached after a FontLoaded result. After the two later requests with a plain
        // result, the cache holds exactly two entries.
        assertNull(state.cache)
        result = object : TypefaceResult { override val value = Typeface.MONOSPACE }
        assertSame(Typeface.MONOSPACE, resolver(family, FontWeight.Normal, FontStyle(0), FontSynthesis(1)))
        val text = SpannableString("hello")
        // Applies a default style to characters 2 to 4. The resolver is asked for no family,
        // weight 400, style 0 and synthesis 65535, and its MONOSPACE result ends up in a span.
        ScreenLambda(0, text, resolver)(TextStyleSpec(), 2, 4)
        assertEquals(listOf(null, FontWeight(400), 0, 65535), calls.last())
        assertNull(state.cache!!.next!!.next)
        val span = text.getSpans(0, 5, CustomSpan::class.java).single()
        // Flags 33 are Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        assertEquals(listOf(1, Typeface.MONOSPACE, 2, 4, 33),
            listOf(span.kind, span.value, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span)))
    }

    @Test
    fun textPaintSpans() {
        val brush = object : ShaderSource() {
            override fun createShader(size: PackedSize): Shader =
                LinearGradient(0f, 0f, size.width, 0f, 0, -1, Shader.TileMode.CLAMP)
        }
        val span = ShaderSpan(brush, 0.5f)
        val paint = TextPaint()
        // With no size yet, the span sets no shader but applies alpha 0.5, which is 128 out of
        // 255.
        span.updateDrawState(paint)
        assertNull(paint.shader)
        assertEquals(128, paint.alpha)
        fun shaderAt(width: Float): Shader? {
            span.shaderState.value = PackedSize.of(width, 10f)
            span.updateDrawState(paint)
            return paint.shader
        }
        // Zero width gives no shader. The same non-zero size twice gives the identical shader, so
        // it is reused for an unchanged size.
        assertNull(shaderAt(0f))
        val shader = shaderAt(100f)!!
        assertSame(shader, shaderAt(100f))
        paint.strokeWidth = 2f
        StrokeStyleSpan(FillPaintStyle).updateDrawState(paint)
        // The fill style changes only the paint style; the stroke width of 2 set earlier stays.
        assertEquals(listOf(Paint.Style.FILL, 2f), listOf(paint.style, paint.strokeWidth))
        val effect = DashPathEffect(floatArrayOf(1f, 2f), 0f)
        StrokeStyleSpan(StrokePaintStyle(4f, 10f, 2, 1, PathEffectHolder(effect))).updateDrawState(paint)
        // Robolectric's legacy Paint keeps no stroke miter (native graphics finds the app's fonts package).
        assertEquals(listOf(Paint.Style.STROKE, 4f, Paint.Join.ROUND, Paint.Cap.SQUARE, effect),
            listOf(paint.style, paint.strokeWidth, paint.strokeJoin, paint.strokeCap, paint.pathEffect))
        StrokeStyleSpan(StrokePaintStyle(cap = 7, join = 7)).updateDrawState(paint)
        // Codes 7 give MITER and BUTT, and a style without a path effect clears the effect set
        // before.
        assertEquals(listOf(Paint.Join.MITER, Paint.Cap.BUTT, null), listOf(paint.strokeJoin, paint.strokeCap, paint.pathEffect))
        // A null paint is accepted without effect, while a null style throws
        // UnmatchedBranchException.
        StrokeStyleSpan(FillPaintStyle).updateDrawState(null)
        assertThrows(UnmatchedBranchException::class.java) { StrokeStyleSpan(null).updateDrawState(paint) }
    }

    @Test
    fun dragStart() = runBlocking {
        val received = ArrayList<Long>()
        // Drags are taken only from pressed changes, and each drag delta is appended to received.
        val node = DragNode(this, { it.pressed }, { received += it.delta })
        val velocity = PointerVelocity()
        // Each call sends a previous change 9 px up and left of (x, y), a current change at (x,
        // y), and an offset of (5, 6).
        fun drag(x: Float, y: Float, pressed: Boolean = true) = ScreenLambda(3, node, velocity)(
            PointerChange(10, Point.of(x - 9f, y - 9f), pressed), PointerChange(20, Point.of(x, y)), Point(Point.of(5f, 6f)))
        drag(30f, 40f)
        val events = node.events
        drag(35f, 46f)
        drag(90f, 90f, false)
        // The event channel is created once and reused by later drags.
        assertSame(events, node.events)
        // yield lets the node's work, running on this runBlocking scope, consume the queued
        // events.
        yield()
        // The deltas are the first two positions minus the (5, 6) offset: (30-5, 40-6) and (35-5,
        // 46-6). The unpressed third drag adds nothing, and the velocity tracker keeps two
        // samples.
        assertEquals(listOf(Point.of(25f, 34f), Point.of(30f, 40f)), received)
        assertEquals(2, velocity.samples.size)
        events!!.close()
        yield()
        // Closing the event channel ends the node's listening.
        assertFalse(node.listening)
    }
}
