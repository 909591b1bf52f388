/*
 * Declares an abstract typeface provider and a companion of static helpers. The provider matches a
 * requested style against a set of fonts and loads resource fonts through a temporary file,
 * leaving family and font-info loading and the result callbacks to subclasses. The companion holds
 * small list and lazy factories, coroutine start-up, walks over semantics trees and composition
 * slot tables, a drag-and-drop hit test, puzzle JSON parsing and Parcel writers. Each Parcel
 * writer brackets its payload between writeHeader and endHeader so that the payload length can be
 * filled in afterwards.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import autofill.AndroidContentType
import autofill.ContentType
import builders.ListBuilder
import callbacks.ConnectionListener
import collection.MutableObjectList
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.tasks.TaskCompletionSource
import dispatch.DispatchedContinuations
import draganddrop.DragAndDropNode
import errors.Preconditions
import fontresources.FontFamilyFilesEntry
import fonts.FontInfo
import geometry.RectUtils
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import layout.LayoutCoordinatesUtils
import loader.LoadResult
import node.NodeUtils
import org.json.JSONObject
import puzzle.Clue
import puzzle.Puzzle
import runtime.CompositionContext
import runtime.CompositionContextHolder
import runtime.GroupKeys
import runtime.SlotReader
import runtime.SlotWriter
import scrollcapture.CandidateCollector
import scrollcapture.ScrollCaptureCandidate
import semantics.ScrollAxisRange
import semantics.SemanticsActions
import semantics.SemanticsNode
import semantics.SemanticsNodeUtils
import semantics.SemanticsProperties
import vector.MutableVector
import java.util.Collections

/**
 * Subclasses must supply family and font-info loading, plus the onError and onTypefaceLoaded
 * callbacks.
 */
abstract class TypefaceProvider {

    constructor()

    constructor(marker: Int)

    /**
     * Narrows both listeners to ConnectionListener and delegates to buildClient; a listener of any
     * other type fails here with ClassCastException.
     */
    open fun createClient(context: Context, looper: Looper, settings: ClientSettings, options: Any?, callbacks: GoogleApiClient.ConnectionCallbacks, failedListener: GoogleApiClient.OnConnectionFailedListener): Api.Client = this.buildClient(context, looper, settings, options, callbacks as ConnectionListener, failedListener as ConnectionListener)

    /**
     * Subclasses reached through createClient must override this, since the default only throws.
     */
    open fun buildClient(context: Context, looper: Looper, settings: ClientSettings, options: Any?, callbacks: ConnectionListener, failedListener: ConnectionListener): Api.Client {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    // Prefers the closest weight, then a matching italic flag.
    open fun findBestFont(fonts: Array<FontInfo>, style: Int): FontInfo? {
        // Bit 1 of style picks bold weight 700 over regular 400, and bit 2 asks for italic.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double and an italic mismatch adds only 1, so any weight
            // difference outranks the italic flag: for style 3, a 700 italic font scores 0, a 700
            // upright font scores 1, and a 600 italic font scores 200.
            val score = Math.abs(font.weight - weight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the first of several equally scored fonts; an empty
            // array returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun createFromFontFamily(context: Context, familyEntry: FontFamilyFilesEntry, resources: Resources, style: Int): Typeface?

    open fun createFromResourcesFontFile(context: Context, resources: Resources, id: Int, path: String?, cookie: Int): Typeface? {
        // With no temp file there is no typeface; once a file exists, it is deleted on every exit
        // path, including a failed copy.
        val file = FontFileUtils.getTempFile(context) ?: return null
        try {
            val copied = FontFileUtils.copyToFile(file, resources, id)
            if (!copied) {
                file.delete()
                return null
            }
            val typeface = Typeface.createFromFile(file.getPath())
            file.delete()
            return typeface
        } catch (e: RuntimeException) {
            // A RuntimeException becomes a null result, while any other Throwable is rethrown
            // after the file is deleted.
            file.delete()
            return null
        } catch (th: Throwable) {
            file.delete()
            throw th
        }
    }

    abstract fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface?

    open fun createFromFontInfoWithFallback(context: Context, fontInfos: List<*>, style: Int): Typeface? = throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")

    abstract fun onError(throwable: Throwable)

    abstract fun onTypefaceLoaded(result: LoadResult)

    companion object {
        @JvmStatic
        fun compactList(list: List<Any?>): List<Any?> = if (list.size == 0) emptyList() else if (list.size == 1) singletonListOf(list.get(0)) else list

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun asListOrEmpty(vararg elements: Any?): List<Any?> = if (elements.size == 0) emptyList() else elements.asList()

        @JvmStatic
        fun singletonListOf(item: Any?): List<Any?> = Collections.singletonList(item)

        @JvmStatic
        fun lastIndex(list: List<*>): Int = list.size - 1

        @JvmStatic
        fun indicesOf(col: Collection<*>): IntRange = IntRange(0, col.size - 1)

        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        fun <T> launchCoroutine(block: suspend AbstractCoroutine<T>.() -> T, receiver: AbstractCoroutine<T>, completion: AbstractCoroutine<T>) {
            // The coroutine is created unintercepted and then wrapped by its context's
            // interceptor, so resumeCancellableWith starts it through that dispatcher.
            try {
                val continuation = block.createCoroutineUnintercepted(receiver, completion).intercepted()
                DispatchedContinuations.resumeCancellableWith(Unit, continuation)
            } catch (e: Throwable) {
                // A failure while creating or starting the coroutine is delivered to completion as
                // a failed result and is also rethrown to the caller.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        fun toStringArray(contentType: ContentType): Array<String> = (contentType as AndroidContentType).contentHints.toTypedArray()

        // Reports every visible, vertically scrollable node below fromNode; the subtree of a candidate is searched by a nested call.
        @JvmStatic
        fun collectScrollables(
            fromNode: SemanticsNode,
            depth: Int,
            onCandidate: CandidateCollector
        ) {
            // The stack holds the nodes still to visit and is popped from its end, so the later
            // children of a node are examined first.
            val stack = MutableVector(arrayOfNulls<SemanticsNode>(16))
            var children = fromNode.getChildren(false, false)
            while (true) {
                // Each pass of the outer loop pushes the child list chosen by the inner loop,
                // starting with the children of fromNode.
                stack.addAll(stack.size, children)
                while (true) {
                    var size = stack.size
                    if (size == 0) {
                        return
                    }
                    size--
                    val node = stack.removeAt(size) as SemanticsNode
                    val transparent = SemanticsNodeUtils.isTransparent(node)
                    val config = node.unmergedConfig
                    val props = config.props
                    // A transparent or InvisibleToUser node is dropped together with its whole
                    // subtree, because its children are never pushed.
                    if (!transparent && !props.contains(SemanticsProperties.InvisibleToUser)) {
                        val coordinator = node.findCoordinator()
                            ?: throw Preconditions.illegalState("Expected semantics node to have a coordinator.")
                        val bounds = RectUtils.roundToIntRect(LayoutCoordinatesUtils.boundsInRoot(coordinator))
                        // A rect with zero width or height is skipped in the same way, subtree
                        // included.
                        if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                            // A candidate needs a ScrollByOffset action and a vertical axis range
                            // whose maxValue is above 0.
                            val scrollByOffset = props.get(SemanticsActions.ScrollByOffset) as Function2<*, *, *>?
                            val scrollRange = props.get(SemanticsProperties.VerticalScrollAxisRange) as ScrollAxisRange?
                            if (scrollByOffset != null && scrollRange != null && scrollRange.maxValue.invoke() > 0.0f) {
                                // depth counts nesting of candidates: a candidate found inside
                                // another gets one more than its enclosing candidate.
                                val childDepth = depth + 1
                                onCandidate.add(ScrollCaptureCandidate(node, childDepth, bounds, coordinator))
                                collectScrollables(node, childDepth, onCandidate)
                                // The candidate's children are left to the nested call, so the
                                // loop moves on to the next stacked node.
                                continue
                            }
                            // A visible node that is not a candidate is not reported, but its
                            // children are pushed and searched at the same depth.
                            children = node.getChildren(false, false)
                            break
                        }
                    }
                }
            }
        }

        // Searches the groups in [start, end) for the reference group that holds the given context.
        @JvmStatic
        fun findSubcompositionGroup(reader: SlotReader, context: CompositionContext, start: Int, end: Int): Int? {
            val groups = reader.groups
            var index = start
            while (true) {
                // holder is reset for each group so that a holder from an earlier group cannot
                // match.
                var holder: CompositionContextHolder? = null
                if (index >= end) {
                    return null
                }
                // Each group takes five ints in groups; the fourth, added to index, gives the
                // index just past the group and its descendants, which is used both to skip the
                // group and to bound the nested search.
                val next = groups[index * 5 + 3] + index
                // A match needs an object-keyed group with key 206, an object key of
                // GroupKeys.Reference, and slot 0 holding a CompositionContextHolder whose ref
                // equals context.
                if (reader.hasObjectKey(index) && reader.groupKey(index) == 206 && reader.groupObjectKey(groups, index) == GroupKeys.Reference) {
                    val data = reader.groupGet(index, 0)
                    if (data is CompositionContextHolder) {
                        holder = data
                    }
                    if (holder != null && holder.ref == context) {
                        return index
                    }
                }
                // Only groups that contain a mark are searched inside, starting at their first
                // child; the first match found is returned.
                if (reader.containsMark(index)) {
                    index++
                    val found = findSubcompositionGroup(reader, context, index, next)
                    if (found != null) {
                        return found
                    }
                }
                index = next
            }
        }

        @JvmStatic
        fun isInsideBounds(
            node: DragAndDropNode,
            position: Long
        ): Boolean {
            // A detached node, or one whose inner coordinator's tail is detached, counts as
            // outside.
            if (node.node.isAttached) {
                val coordinator = NodeUtils.requireLayoutNode(node).nodes.innerCoordinator
                if (coordinator.tail.isAttached) {
                    // localToRoot(0L) maps the local origin to root coordinates, packed like
                    // position, with the float bits of x in the high 32 bits and those of y in the
                    // low 32.
                    val topLeft = coordinator.localToRoot(0L)
                    val left = Float.fromBits((topLeft shr 32).toInt())
                    val top = Float.fromBits((topLeft and 0xffffffffL).toInt())
                    // size packs integer width high and height low; with a top-left of (10, 20)
                    // and a size of 100x50, x must lie in 10..110 and y in 20..70, edges included.
                    val size = node.size
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = Float.fromBits((position shr 32).toInt())
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = Float.fromBits((position and 0xffffffffL).toInt())
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun newArrayList(vararg elements: Any?): ArrayList<Any?> = if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

        @JvmStatic
        fun <T> freezeOrEmpty(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

        @JvmStatic
        fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

        @JvmStatic
        fun build(builder: ListBuilder): ListBuilder {
            // The builder is marked read-only even when it is empty; a non-empty builder is
            // returned itself, and an empty one is swapped for the shared ListBuilder.Empty.
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.length > 0) {
                return builder
            }
            return ListBuilder.Empty
        }

        @JvmStatic
        fun writeHeader(parcel: Parcel, id: Int): Int {
            // The id sits in the low 16 bits, with the high 16 bits all ones instead of a size as
            // in writeSmallHeader, followed by a zero int that endHeader later overwrites with the
            // payload length.
            parcel.writeInt(id or -0x10000)
            parcel.writeInt(0)
            // The returned position lies just past the placeholder and marks where the payload
            // starts.
            return parcel.dataPosition()
        }

        // Collects the trace entries from the given group up through its parents.
        @JvmStatic
        fun traceForGroup(reader: SlotReader, group: Int, dataOffset: Int?): ArrayList<Any?> {
            // data is the value paired with each level: dataOffset for the starting group, then
            // the anchor of the child group just left.
            var data: Any? = dataOffset
            val builder = TraceBuilder(reader)
            var current = group
            var parent = reader.parentOf(current)
            var anchor = reader.anchor(current)
            // For group 7 under group 3, which has no parent, the loop adds (info of 7,
            // dataOffset), then (info of 3, anchor of 7), and stops once current turns negative.
            while (current >= 0) {
                builder.add(reader.table.sourceInformationOf(current), data)
                if (parent >= 0) {
                    val parentAnchor = reader.anchor(parent)
                    val grandParent = reader.parentOf(parent)
                    val previousAnchor = anchor
                    anchor = parentAnchor
                    current = parent
                    parent = grandParent
                    data = previousAnchor
                    continue
                }
                current = parent
                data = anchor
            }
            return builder.trace
        }

        @JvmStatic
        fun traceForGroup(writer: SlotWriter, dataOffset: Int?, group: Int, parentGroup: Int?): List<Any?> {
            var data: Any? = dataOffset
            var current = group
            // A closed or empty writer yields an empty trace.
            if (!writer.closed && writer.size() != 0) {
                val builder = TraceBuilder(writer)
                var parent: Int
                // A given parentGroup is used only for the first step; higher levels come from
                // parentOf.
                if (parentGroup != null) {
                    parent = parentGroup
                } else {
                    // Otherwise the writer's current parent is used, falling back to the group's
                    // recorded parent when that value is negative.
                    parent = writer.currentParent
                    if (parent < 0) {
                        parent = writer.parentOf(writer.groups, current)
                    }
                }
                if (dataOffset == null) {
                    // Without an offset, data is the number of slots already written in the
                    // current group plus any deferred writes pending for it.
                    val slot = writer.currentSlot - writer.dataIndex(writer.groups, writer.groupIndexToAddress(current))
                    val pending = writer.deferredSlotWrites?.get(current) as MutableObjectList?
                    val pendingCount = if (pending != null) pending.size else 0
                    data = slot + pendingCount
                }
                while (current >= 0) {
                    builder.add(writer.groupSourceInformation(current), data)
                    // Each higher level is paired with the anchor of the group below it.
                    data = writer.anchor(current)
                    if (parent >= 0) {
                        val grandParent = writer.parentOf(writer.groups, parent)
                        current = parent
                        parent = grandParent
                        continue
                    }
                    current = parent
                }
                return builder.trace
            }
            return emptyList()
        }

        @JvmStatic
        fun parsePuzzle(json: JSONObject): Puzzle {
            // Every key is required: org.json's get methods throw JSONException when a key is
            // missing or holds the wrong type.
            val rulesArray = json.getJSONArray("clues")
            val numPeople = json.getInt("n")
            val startTime = json.getInt("k")
            val clock = json.getString("t")

            val roomSizesArray = json.getJSONArray("room")
            val roomSizes = IntArray(roomSizesArray.length())
            for (i in roomSizes.indices) {
                roomSizes[i] = roomSizesArray.getInt(i)
            }

            val namesArray = json.getJSONArray("names")
            val names = mutableListOf<String>()
            for (i in 0 until namesArray.length()) {
                names.add(namesArray.getString(i))
            }

            val animalsArray = json.getJSONArray("animals")
            val animals = mutableListOf<String>()
            for (i in 0 until animalsArray.length()) {
                animals.add(animalsArray.getString(i))
            }

            val puzzleArray = json.getJSONArray("sol")
            val puzzle = IntArray(puzzleArray.length())
            for (i in puzzle.indices) {
                puzzle[i] = puzzleArray.getInt(i)
            }

            // Parse rules
            val rules = mutableListOf<Clue>()
            for (i in 0 until rulesArray.length()) {
                val rule = rulesArray.getJSONArray(i)
                val clueType = rule.getString(0)
                val item1 = rule.getString(1)
                // The third element is read with get and toString, so it may be a number or a
                // string; each clue array needs at least three elements.
                val item2 = rule.get(2).toString()

                rules.add(Clue(clueType, item1, item2))
            }

            val friendlyDifficulty = json.getInt("ev")
            val rerunCount = json.getInt("inc")

            return Puzzle(
                numPeople,
                startTime,
                clock, roomSizes, names, animals, puzzle, rules, friendlyDifficulty, rerunCount
            )
        }

        @JvmStatic
        fun writeString(
            parcel: Parcel,
            id: Int,
            s: String?
        ) {
            // A null string writes nothing, not even a header; every nullable writer below behaves
            // the same way.
            if (s != null) {
                val int = this.writeHeader(parcel, id)
                parcel.writeString(s)
                this.endHeader(parcel, int)
            }
        }

        @JvmStatic
        fun writeSmallHeader(parcel: Parcel, id: Int, size: Int) {
            // Packs id into the low 16 bits and size into the high 16 bits, so both must fit in 16
            // bits or their bits overlap.
            parcel.writeInt(id or (size shl 16))
        }

        @JvmStatic
        fun writeParcelable(
            parcel: Parcel,
            id: Int,
            parcelable: Parcelable?,
            flags: Int
        ) {
            if (parcelable != null) {
                val int = this.writeHeader(parcel, id)
                parcelable.writeToParcel(parcel, flags)
                this.endHeader(parcel, int)
            }
        }

        @JvmStatic
        fun request(hint: String): AndroidContentType {
            return AndroidContentType(Collections.singleton(hint))
        }

        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel,
            id: Int,
            parcelablePage: Array<out Parcelable?>?,
            flags: Int
        ) {
            if (parcelablePage != null) {
                val int = this.writeHeader(parcel, id)
                val length = parcelablePage.size
                // The element count comes first; each entry is then either 0 for null, or its byte
                // size followed by its data.
                parcel.writeInt(length)
                for (i in 0 until length) {
                    val parcelableItems = parcelablePage.getOrNull(i)
                    if (parcelableItems == null) {
                        parcel.writeInt(0)
                    } else {
                        val iWritePosition = parcel.dataPosition()
                        // The 1 is a placeholder: after the item is written, the code seeks back,
                        // overwrites it with the item's size, and returns to the end, so an item
                        // that writes 24 bytes gets the prefix 24.
                        parcel.writeInt(1)
                        val iDataPosition = parcel.dataPosition()
                        parcelableItems.writeToParcel(parcel, flags)
                        val iDataSize = parcel.dataPosition()
                        parcel.setDataPosition(iWritePosition)
                        parcel.writeInt(iDataSize - iDataPosition)
                        parcel.setDataPosition(iDataSize)
                    }
                }
                this.endHeader(parcel, int)
            }
        }

        @JvmStatic
        fun endHeader(parcel: Parcel, start: Int) {
            val int = parcel.dataPosition()
            // The length int sits just before start; writing end minus start there and seeking
            // back to the end lets later writes continue, so a start of 108 and an end of 140 put
            // 32 at position 104.
            parcel.setDataPosition(start - 4)
            parcel.writeInt(int - start)
            parcel.setDataPosition(int)
        }

        @JvmStatic
        fun resolveResult(status: Status, nullableResult: Any?, callback: TaskCompletionSource<Any?>) {
            // On success, nullableResult is passed through as is, even when it is null.
            if (status.isSuccess()) {
                callback.setResult(nullableResult)
                return
            }
            // A failure with a resolution becomes a ResolvableApiException, and any other failure
            // becomes a plain ApiException.
            callback.setException(if (status.hasResolution()) ResolvableApiException(status) else ApiException(status))
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel, id: Int, parcelablePage: List<Parcelable?>?) {
            if (parcelablePage != null) {
                val int = this.writeHeader(parcel, id)
                val size = parcelablePage.size
                parcel.writeInt(size)
                for (i in 0 until size) {
                    val parcelableItems = parcelablePage.getOrNull(i)
                    if (parcelableItems == null) {
                        parcel.writeInt(0)
                    } else {
                        val iWritePosition = parcel.dataPosition()
                        parcel.writeInt(1)
                        val iDataPosition = parcel.dataPosition()
                        // Unlike writeParcelableArray, this always writes items with flags 0.
                        parcelableItems.writeToParcel(parcel, 0)
                        val iDataSize = parcel.dataPosition()
                        parcel.setDataPosition(iWritePosition)
                        parcel.writeInt(iDataSize - iDataPosition)
                        parcel.setDataPosition(iDataSize)
                    }
                }
                this.endHeader(parcel, int)
            }
        }

        @JvmStatic
        fun writeByteArray(
            parcel: Parcel,
            id: Int,
            bArray: ByteArray?
        ) {
            if (bArray != null) {
                val int = this.writeHeader(parcel, id)
                parcel.writeByteArray(bArray)
                this.endHeader(parcel, int)
            }
        }

        @JvmStatic
        fun write(
            parcel: Parcel,
            id: Int,
            bundle: Bundle?
        ) {
            if (bundle != null) {
                val int = this.writeHeader(parcel, id)
                parcel.writeBundle(bundle)
                this.endHeader(parcel, int)
            }
        }
    }
}
