/*
 * Holds one callback object whose integer kind picks one of four bodies, each casting its two
 * stored values and three call arguments to the types it needs. Kind 0 resolves a typeface from a
 * text style through a TypefaceResolver's loader and spans it over a text range. Kinds 1 and 2
 * emit UI nodes through a CompositionWriter, either running their body or skipping to the group
 * end. Any other kind handles one drag movement on a DragNode, sharing that node's channel and
 * listening flag with the collector it launches. Every call returns Unit.
 */
package app.screen

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import components.Notes
import drag.DragDelta
import drag.DragEventsCollector
import drag.DragNode
import font.FontLoaded
import font.FontWeight
import fontcache.FontCacheEntry
import geometry.Point
import helpers.ComposeHelpers
import i18n.Languages
import i18n.Translator
import incident.Incident
import incident.IncidentTypes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import layout.Arrangements
import layout.ColumnPolicies
import layout.RowPolicies
import layout.Spacers
import material.RadioButtons
import material.Texts
import pointer.PointerChange
import runtime.ActionLambda
import runtime.CompositionWriter
import runtime.EmptySlot
import runtime.Updaters
import semantics.RoleType
import settings.SettingsState
import span.CustomSpan
import support.Lists
import support.Modifiers
import textstyle.TextStyleSpec
import app.typeface.TypefaceResolver
import ui.Alignments
import ui.EmptyModifier
import uinode.NodeSetters
import util.UiUtils
import velocity.PointerVelocity

/**
 * Shared three-argument callback: [kind] selects which body runs, [ctx] and [owner] are the
 * values that body works with.
 */
class ScreenLambda(
    val kind: Int,
    val ctx: Any?,
    val owner: Any?,
) : (Any?, Any?, Any?) -> Any {
    /**
     * The arguments mean different things per kind: kind 0 takes (style, start, end), kinds 1 and
     * 2 ignore p1 and take (composer, changed flags), and the drag body takes (current change,
     * previous change, delta point).
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            // Sets the resolved typeface as a span over [start, end)
            0 -> {
                val text = ctx as Spannable
                val cache = owner as TypefaceResolver
                val style = p1 as TextStyleSpec
                val start = p2 as Int
                val end = p3 as Int
                val family = style.fontFamily
                // Missing style fields get defaults: weight Normal, style value 0 and synthesis
                // value 65535, so the resolver always receives non-null arguments.
                val weight = style.fontWeight ?: FontWeight.Normal
                val fontStyle = style.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val synthesis = style.fontSynthesis
                val synthesisValue = if (synthesis != null) synthesis.value else 65535
                // The steps below match TypefaceResolver.invoke, except that the style fields here
                // may be null and so get the defaults above.
                val state = cache.loader
                val result = state.fontFamilyResolver.resolve(family, weight, styleValue, synthesisValue)
                val typeface: Typeface
                // When the result is not FontLoaded, a new FontCacheEntry is linked to the
                // previous head of the loader's cache and replaces it, and the typeface is read
                // from that entry.
                if (result !is FontLoaded) {
                    val previous = state.cache
                    val entry = FontCacheEntry(result, previous)
                    state.cache = entry
                    typeface = entry.value as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // Text typed at either boundary of an exclusive-exclusive span does not take on
                // the typeface.
                text.setSpan(CustomSpan(1, typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Card body: one selectable row per language option
            1 -> {
                val state = ctx as SettingsState
                val i = owner as Translator
                val composer = p2 as CompositionWriter
                val changed = p3 as Int
                // Worked flags: changed = 0x10 gives (0x10 and 0x11) = 16, so the second argument
                // is false; changed = 0x11 gives 17 and changed = 0 gives 0, so both pass true.
                // When shouldExecute returns false, no row is emitted and skipToGroupEnd runs
                // instead.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The empty code is listed first and stands for the system language, which is
                    // labelled with "settings.lang_system" further down.
                    val options = Lists.of("") + Languages.supported
                    for (code in options) {
                        val code = code as String
                        val fill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth
                        // A row is selected when the stored language equals its code, so a stored
                        // "" selects the system row.
                        val selected = state.language.value as String == code
                        val role = RoleType(3)
                        // The click lambda is rebuilt and stored only when the state instance or
                        // the code changed, or when the slot is still empty. Otherwise the
                        // remembered lambda is reused.
                        val inputsChanged = composer.changedInstance(state) or composer.changed(code)
                        var onClick = composer.rememberedValue()
                        if (inputsChanged || onClick === EmptySlot.instance) {
                            onClick = ActionLambda(8, state, code)
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val rowModifier = androidx.compose.foundation.layout.PaddingKt.padding(
                            androidx.compose.foundation.selection.SelectableKt.selectable(fill, selected, role, onClick as () -> Unit),
                            0.0f, 4, 1,
                        )
                        val verticalAlign = Alignments.centerVertically
                        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalAlign, composer, 48)
                        val keyHash = composer.compoundKeyHash.hashCode()
                        val locals = composer.currentCompositionLocalMap()
                        val materialized = Modifiers.materialize(composer, rowModifier)
                        val factory = NodeSetters.constructor
                        // Each row node is created when inserting or reused otherwise. Its measure
                        // policy, locals, key hash and modifier are then set before its children,
                        // and end(true) below closes it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updaters.set(NodeSetters.setMeasurePolicy, composer, rowPolicy)
                        Updaters.set(NodeSetters.setLocals, composer, locals)
                        val setKeyHash = NodeSetters.setKeyHash
                        // The key hash is applied only on insert or when the remembered value
                        // differs, so an unchanged hash is not written again.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        Updaters.set(NodeSetters.setModifier, composer, materialized)
                        // The radio button repeats the row's selection test, so it shows the same
                        // state as the selectable modifier.
                        RadioButtons.radioButton(
                            state.language.value as String == code,
                            null, false, null, composer, 48,
                        )
                        Spacers.spacer(composer, androidx.compose.foundation.layout.SizeKt.width(8))
                        // Every other code is labelled with the translation key "lang." followed
                        // by the code.
                        Texts.text(
                            if (code.length == 0) i.translate("settings.lang_system") else i.translate("lang." + code),
                            null, 0L, UiUtils.sp(18), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            3072, 0, 131062,
                        )
                        composer.end(true)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Card body: incident symbol beside its description and note
            2 -> {
                val incident = ctx as Incident
                val i = owner as Translator
                val composer = p2 as CompositionWriter
                val changed = p3 as Int
                // This uses the same skip test on the changed flags as kind 1.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val verticalAlign = Alignments.centerVertically
                    // The row spaces its children 12 apart and centres them vertically. The symbol
                    // and the column below are its two children.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(12), verticalAlign, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val emptyModifier = EmptyModifier.instance
                    val rowModifier = Modifiers.materialize(composer, emptyModifier)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    Updaters.set(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = NodeSetters.setLocals
                    Updaters.set(setLocals, composer, locals)
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    Updaters.set(setModifier, composer, rowModifier)
                    // The symbol is looked up by the incident's type in IncidentTypes.symbols.
                    Texts.text(
                        IncidentTypes.symbols[incident.type] as String, null, 0L, UiUtils.sp(36), null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062,
                    )
                    // A column node is nested inside the row and uses the same create-or-reuse and
                    // setter sequence. It stacks the description text and the note.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnModifier = Modifiers.materialize(composer, emptyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.set(setMeasurePolicy, composer, columnPolicy)
                    Updaters.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposeHelpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    Updaters.set(setModifier, composer, columnModifier)
                    // The description key is "inc." joined with the incident type.
                    val what = i.translate(ComposeHelpers.join("inc.", incident.type))
                    // The place name comes from incident.names, using the key stored at
                    // incident.index in incident.keys.
                    val place = UiUtils.placeName(i, incident.names[incident.keys[incident.index]] as String)
                    Texts.text(
                        i.format("incident", Pair("what", what), Pair("in", place)),
                        null, 0L, UiUtils.sp(18), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        3072, 0, 131062,
                    )
                    Notes.note(i.translate("ui.culprit_note"), UiUtils.sp(15), composer, 48, 0)
                    // The two end calls close the column first and then the row. Changing their
                    // order or count would unbalance the node nesting.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Drag: starts the event collector once, then forwards each movement to the channel
            else -> {
                val state = ctx as DragNode
                val touchState = owner as PointerVelocity
                val change = p1 as PointerChange
                val previous = p2 as PointerChange
                val delta = p3 as Point
                // The pending delta is cleared on every call, including when canDrag rejects the
                // change.
                state.pendingDelta = 0L
                // Only changes that canDrag accepts start the collector, update velocity and send
                // a delta.
                if (state.canDrag(change)) {
                    // The channel is created only if absent, and listening is set before the
                    // launch. Later calls therefore skip this block and only one collector is
                    // started while the flag stays true.
                    if (!state.listening) {
                        if (state.events == null) {
                            // The capacity is unlimited, so trySend does not fail
                            // for lack of room.
                            state.events = Channel(Channel.UNLIMITED)
                        }
                        state.listening = true
                        state.coroutineScope().launch(block = DragEventsCollector(state, null))
                    }
                    // The current change is added to the velocity tracker before the delta is
                    // sent.
                    UiUtils.addPointerChange(touchState, change, 0L)
                    // The sent delta is computed from the previous change's position and the
                    // packed delta point.
                    val dragDelta = Point.minus(previous.position, delta.packed)
                    val events = state.events
                    // If the events channel is null, the movement is dropped. The result of
                    // trySend is not checked.
                    if (events != null) {
                        events.trySend(DragDelta(dragDelta))
                    }
                }
            }
        }
        return Unit
    }
}
