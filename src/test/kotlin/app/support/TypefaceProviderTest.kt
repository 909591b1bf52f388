/*
 * Robolectric tests for the static helpers of TypefaceProvider and for BasicTypefaceProvider. They
 * cover puzzle JSON parsing, font choice and font-family creation from resources, drag-and-drop
 * hit testing, scrollable semantics collection, slot-table group lookup and trace building, parcel
 * field writing, task results from Status values, client creation and Kotlin collection and
 * coroutine helpers. node() builds an optionally scrollable semantics node with a coordinator, and
 * table() builds a five-group slot table whose root flags vary.
 */
package app.support

import android.app.PendingIntent
import android.content.Intent
import android.os.*
import app.support.TraceBuilder.Frame
import builders.*
import callbacks.*
import collection.*
import com.google.android.gms.common.api.*
import com.google.android.gms.common.api.GoogleApiClient.*
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.tasks.TaskCompletionSource
import draganddrop.*
import fontresources.*
import fonts.*
import geometry.*
import io.github.nunobartolomeudev.bicharada.R
import kotlinx.coroutines.*
import node.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import puzzle.*
import runtime.*
import semantics.*

@RunWith(RobolectricTestRunner::class)
class TypefaceProviderTest {
    private val T = TypefaceProvider
    private val ctx = RuntimeEnvironment.getApplication()
    private val composition = CompositionContext()

    // x and y become the coordinator's position, and width and height are packed into one long
    // with the width in the high 32 bits.
    private fun node(xywh: IntArray?, scroll: Boolean, vararg kids: SemanticsNode) = SemanticsNode(SemanticsConfiguration().apply {
        // A scrollable node gets a scroll action and a vertical axis range; any other node gets an
        // empty configuration.
        if (scroll) {
            this[SemanticsActions.ScrollByOffset] = { o: Long -> o }
            this[SemanticsProperties.VerticalScrollAxisRange] = ScrollAxisRange { 5f }
        }
    }, xywh?.let { NodeCoordinator(Point.of(it[0].toFloat(), it[1].toFloat()), (it[2].toLong() shl 32) or it[3].toLong()) }, kids.toList())

    // g0 > g1 > {g2, g3 (g3 refers to composition)}, g4
    private fun table(rootFlags: Int) = SlotTable(
        intArrayOf(100, rootFlags, -1, 5, 0, 101, SlotTable.CONTAINS_MARK, 0, 3, 0, 206, SlotTable.OBJECT_KEY, 1, 1, 0, 206, SlotTable.OBJECT_KEY, 1, 1, 2, 102, 0, 0, 1, 4),
        arrayOf(GroupKeys.Reference, CompositionContextHolder(CompositionContext()), GroupKeys.Reference, CompositionContextHolder(composition)),
        mapOf(0 to "C(Root)", 1 to "C(Child)", 3 to "C(Ref)").mapValues { GroupSourceInformation(0, it.value) }
    )

    @Test
    fun parsesPuzzle() {
        // Clue items keep strings and turn the number 2 into "2". The keys n, k, t, room, animals,
        // ev and inc fill the fields printed on the next line.
        val p = T.parsePuzzle(JSONObject("""{"clues":[["same","Ana","cat"],["room","Rui",2]],"n":3,"k":9,"t":"12:00","room":[2,1],"names":["Ana","Rui"],"animals":["cat","dog"],"sol":[0,1],"ev":2,"inc":0}"""))
        assertEquals("3 9 12:00 [2, 1] [cat, dog] 2 0", p.run { "$numPeople $startTime $clock ${roomSizes.toList()} $animals $friendlyDifficulty $rerunCount" })
        assertEquals(listOf(Clue("same", "Ana", "cat"), Clue("room", "Rui", "2")), p.rules)
        // An object lacking the other required keys throws JSONException.
        assertThrows(JSONException::class.java) { T.parsePuzzle(JSONObject("""{"n":1}""")) }
    }

    @Test
    fun fonts() {
        val p = BasicTypefaceProvider()
        fun font(weight: Int, italic: Boolean = false) = FontInfo(null, weight, italic)
        val fonts = arrayOf(font(400), font(600, true), font(700), font(300), font(500))
        // An empty font array gives null, and the last slice holds only weights 300 and 500.
        val picks = listOf(fonts to 3, fonts to 2, arrayOf<FontInfo>() to 0, fonts.sliceArray(3..4) to 0).map { p.findBestFont(it.first, it.second) }
        assertEquals(listOf(fonts[2], fonts[0], null, fonts[3]), picks) // 300/500 tie: the first wins
        val family = FontFamilyFilesEntry(arrayOf(FontFileEntry("bad.ttf", 400, false, 0), FontFileEntry("b.ttf", 700, false, R.raw.dejavu_sans_mono)))
        // through createFromResourcesFontFile: bad id -> null
        assertEquals(listOf(false, true), listOf(0, 1).map { p.createFromFontFamily(ctx, family, ctx.resources, it) != null })
        // No file starting with ".font" may remain in the cache directory after either load.
        assertTrue(ctx.cacheDir.list()!!.none { it.startsWith(".font") })
    }

    @Test
    fun dragAndDropHitTest() {
        val tail = ModifierNode().apply { isAttached = true }
        // A 100 by 50 node, width packed high and height low, whose coordinator sits at (10, 20),
        // with an attached tail node in its chain.
        val node = DragAndDropNode().apply { isAttached = true; size = (100L shl 32) or 50L; layoutNode = LayoutNode(NodeChain(NodeCoordinator(Point.of(10f, 20f), 0L, tail))) }
        fun hit(x: Float, y: Float) = T.isInsideBounds(node, Point.of(x, y))
        // Both corners, (10, 20) and (110, 70), count as inside, so the edges are inclusive; x =
        // 111 is outside.
        assertEquals(listOf(true, true, false), listOf(hit(10f, 20f), hit(110f, 70f), hit(111f, 30f)))
        tail.isAttached = false
        // With the tail detached, even an interior point is reported as outside.
        assertFalse(hit(50f, 30f))
    }

    @Test
    fun collectsScrollables() {
        val c = node(intArrayOf(0, 0, 100, 100), true)
        val b = node(intArrayOf(0, 0, 300, 400), true, c)
        val f = node(intArrayOf(10, 10, 50, 50), true)
        val d = node(null, true).apply { unmergedConfig[SemanticsProperties.InvisibleToUser] = Unit }
        val root = node(null, false, node(intArrayOf(0, 0, 300, 400), false, b, f), d, node(intArrayOf(5, 5, 0, 10), true))
        val found = ArrayList<Any>()
        T.collectScrollables(root, 0) { found += Triple(it.node, it.depth, it.viewportBoundsInWindow) }
        // f at (10, 10) with size 50 becomes IntRect(10, 10, 60, 60). f is reported before b, and
        // c, nested inside b, at depth 2. Neither the invisible d nor the zero-width node appears.
        assertEquals(listOf(Triple(f, 1, IntRect(10, 10, 60, 60)), Triple(b, 1, IntRect(0, 0, 300, 400)), Triple(c, 2, IntRect(0, 0, 100, 100))), found)
        // This tree of two non-scrollable nodes without coordinators throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { T.collectScrollables(node(null, false, node(null, false)), 0) {} }
    }

    @Test
    fun slotTableLookups() {
        val t = table(SlotTable.CONTAINS_MARK)
        val r = SlotReader(t)
        // Searching groups 0 to 5 for the composition held by group 3 returns 3. Another
        // composition, or a root without CONTAINS_MARK, gives null.
        assertEquals(3, T.findSubcompositionGroup(r, composition, 0, 5))
        assertNull(T.findSubcompositionGroup(r, CompositionContext(), 0, 5))
        assertNull(T.findSubcompositionGroup(SlotReader(table(0)), composition, 0, 5))
        fun frames(first: Int) = listOf(Frame("C(Ref)", first), Frame("C(Child)", t.anchor(3)), Frame("C(Root)", t.anchor(1)))
        // The trace runs from group 3 up through its parents, innermost first. The innermost frame
        // uses the given 7 and each parent frame uses that parent's anchor.
        assertEquals(frames(7), T.traceForGroup(r, 3, 7))
        // A writer positioned in group 1 at slot 5, with deferred slot writes queued for group 3.
        val w = SlotWriter(t).apply { currentParent = 1; currentSlot = 5; deferredSlotWrites = hashMapOf(3 to MutableObjectList().apply { add(1); add(2) }) }
        // Traced through this writer, the innermost frame takes the current slot 5.
        assertEquals(frames(5), T.traceForGroup(w, null, 3, null))
        w.closed = true
        // A closed writer yields an empty trace.
        assertTrue(T.traceForGroup(w, null, 3, null).isEmpty())
    }

    @Test
    fun safeParcelWriting() {
        val x = object : Parcelable {
            override fun describeContents() = 0
            override fun writeToParcel(p: Parcel, flags: Int) = p.writeInt(42 + flags)
        }
        val p = Parcel.obtain()
        T.writeString(p, 7, null); T.writeParcelable(p, 8, null, 0); T.writeParcelableArray(p, 3, null, 0)
        T.writeParcelableList(p, 4, null); T.writeByteArray(p, 6, null); T.write(p, 10, null)
        // Each null value is skipped entirely, so the parcel size stays 0.
        assertEquals(0, p.dataSize())
        T.writeString(p, 2, "ab"); T.writeSmallHeader(p, 5, 8)
        T.writeParcelableArray(p, 3, arrayOf(null, x), 1); T.writeParcelableList(p, 4, listOf(x, null))
        T.writeParcelable(p, 9, x, 3); T.writeByteArray(p, 6, byteArrayOf(1, 2, 3))
        T.write(p, 10, Bundle().apply { putString("k", "v") })
        p.setDataPosition(0)
        // A full header has 0xFFFF in its high 16 bits and the field id in its low 16 bits, and is
        // followed by a separate length int.
        val h = 0xFFFF0000.toInt()
        fun ints(n: Int) = List(n) { p.readInt() }
        // "ab" takes 12 bytes: a 4-byte length, then two UTF-16 chars and a terminator padded to
        // 8.
        assertEquals(listOf(h + 2, 12), ints(2))
        assertEquals("ab", p.readString())
        // 0x80005 is a small header with size 8 in the high half and id 5 in the low half. The
        // array [null, x] writes a count of 2, a 0 for the null slot, then size 4 and 42 + flags 1
        // = 43, for 16 bytes. The list, the parcelable with flags 3 (giving 45) and the 3-byte
        // array padded to 8 follow the same layout.
        assertEquals(listOf(0x80005, h + 3, 16, 2, 0, 4, 43, h + 4, 16, 2, 4, 42, 0, h + 9, 4, 45, h + 6, 8), ints(18))
        assertArrayEquals(byteArrayOf(1, 2, 3), p.createByteArray())
        // The bundle field's length covers everything after its 8-byte header.
        assertEquals(listOf(h + 10, p.dataSize() - p.dataPosition() - 8), ints(2))
        assertEquals("v", p.readBundle()!!.getString("k"))
    }

    @Test
    fun taskResultsAndClients() {
        fun resolve(s: Status) = TaskCompletionSource<Any?>().also { T.resolveResult(s, "r", it) }
        // Status 0 sets the result; 8 sets an ApiException; 6 with a pending intent sets a
        // ResolvableApiException.
        assertEquals("r", resolve(Status(0)).result)
        val intent = PendingIntent.getActivity(ctx, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        assertEquals(listOf(ApiException::class, ResolvableApiException::class), listOf(Status(8), Status(6, null, intent)).map { resolve(it).exception!!::class })
        val both = object : ConnectionCallbacks, OnConnectionFailedListener, ConnectionListener {}
        fun client(callbacks: ConnectionCallbacks) = BasicTypefaceProvider().createClient(ctx, Looper.getMainLooper(), ClientSettings(), null, callbacks, both)
        // Callbacks that also implement the listener interfaces make createClient throw
        // UnsupportedOperationException, while plain ConnectionCallbacks fail with a cast error.
        assertThrows(UnsupportedOperationException::class.java) { client(both) }
        assertThrows(ClassCastException::class.java) { client(object : ConnectionCallbacks {}) }
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun kotlinHelpers() {
        // An empty ArrayList compacts to the class of emptyList(), and a one-element one to the
        // class of listOf(1).
        assertEquals(listOf(emptyList<Int>(), listOf(1)).map { it.javaClass }, listOf(ArrayList(), arrayListOf(1)).map { T.compactList(it).javaClass })
        assertEquals(listOf(true, 1, listOf<Any>(), listOf(1, 2)), listOf(T.indicesOf(listOf<Int>()).isEmpty(), T.lastIndex(listOf(1, 2)), T.asListOrEmpty(), T.newArrayList(1, 2)))
        assertThrows(ArithmeticException::class.java) { T.throwIndexOverflow() }
        var calls = 0
        // Each lazy calls its block once and returns the stored value on the second read, so calls
        // reads 1, 1, 2, 2.
        assertEquals(listOf(1, 1, 2, 2), listOf(T.freezeOrEmpty { ++calls }, T.synchronizedLazy { ++calls }).flatMap { l -> List(2) { l.value } })
        val builder = ListBuilder().apply { add(1) }
        // Building returns the same builder, which then rejects further adds; an empty builder
        // builds to the shared Empty instance.
        assertSame(builder, T.build(builder))
        assertThrows(UnsupportedOperationException::class.java) { builder.add(2) }
        assertSame(ListBuilder.Empty, T.build(ListBuilder()))
        val co = object : AbstractCoroutine<Int>(Dispatchers.Default, true, true) {}
        T.launchCoroutine({ calls = 42; 1 }, co, co)
        // join waits for the launched block, so its write of 42 to calls is visible below.
        runBlocking { co.join() }
        assertEquals(42, calls)
        // request("username") carries a single key, read back as a one-element array.
        assertArrayEquals(arrayOf("username"), T.toStringArray(T.request("username")))
    }
}
