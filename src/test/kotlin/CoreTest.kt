/*
 * Unit tests that pin down several small runtime pieces through their public calls. They cover an
 * array-backed immutable sorted set, resumable suspend steps driven by a hand-made continuation,
 * predicate and notifier callbacks, state-list records, a fling that writes back leftover
 * velocity, a retrying pointer collector and a cancellation check. The shared fixtures are a
 * three-element set, a root continuation that stores whatever it is resumed with, and small fake
 * scopes for scrolling and pointer input. Most tests pack several results into one list so that a
 * single assertEquals checks them together.
 */
import android.os.CancellationSignal
import app.callbacks.CallbackBase
import app.collect.*
import app.collections.StateList
import app.continuation.*
import app.coroutines.ContinuationBase
import app.functions.ObserverFunction
import app.internal.ObjectRef
import app.layout.VisitableNode
import app.node.TreeNode
import app.playservices.*
import app.playservices.CancellationUtils.isCancelled
import app.scroll.*
import app.scroll.Orientation.*
import app.snapshot.*
import app.target.TargetNode
import java.util.TreeSet
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pointer.*
import unit.Velocity

class CoreTest {
    /**
     * The backing array holds 10, 20 and 30, with offset 0 and length 3, ordered by the natural
     * comparator; every lookup in sortedSetLookups reads this set.
     */
    val set = ImmutableSortedSetImpl(ArrayImmutableList<Any?>(arrayOf(10, 20, 30), 0, 3), NaturalComparator.INSTANCE)
    var resumed: Result<Any?>? = null
    /**
     * Resuming this root stores the result in resumed, which resumableSteps reads back after it
     * drives a suspended step.
     */
    val root = ContinuationBase.root(Continuation(EmptyCoroutineContext) { resumed = it })

    class Node : TreeNode(), VisitableNode, TargetNode
    class Observer : CallbackBase(), ObserverFunction

    class Content(var scrolled: Float = 0f) : NestedScrollScope {
        /**
         * Clamps the running position to -100..100 and returns only the part of delta actually
         * used. For example, from 90 a delta of 30 moves to 100 and returns 10.
         */
        override fun scrollBy(delta: Float) = (scrolled + delta).coerceIn(-100f, 100f).let { (it - scrolled).also { _ -> scrolled = it } }
    }

    class Pointers(var waits: Int = 0) : AwaitPointerEventScope {
        override var currentEvent = PointerEvent(emptyList())
        fun press() { currentEvent = PointerEvent(listOf(PointerChange(0, 0))) }
        /**
         * Each await counts itself and clears the current event, so a press set by press() is
         * visible only until the next await.
         */
        override suspend fun awaitPointerEvent(pass: PointerEventPass) = PointerEvent(emptyList()).also { waits++; currentEvent = it }
    }

    @Test fun sortedSetLookups() {
        // The expected values are ceiling(25)=30, floor(25)=20 and lower(30)=20. Nothing lies
        // above 30 or below 10, so higher(30) and lower(10) give null.
        assertEquals(listOf(30, 20, 20, null, null, 10, 30), listOf(set.ceiling(25), set.floor(25), set.lower(30), set.higher(30), set.lower(10), set.first(), set.last()))
        // A value of another type is reported as absent rather than making contains throw.
        assertFalse(set.contains("x"))
        val hashed = hashSetOf(10, 20, 30)
        // Equality and hash code must match those of a HashSet with the same elements, as the Set
        // contract requires.
        assertEquals(listOf(hashed, hashed.hashCode()), listOf(set, set.hashCode()))
        // The set is immutable, so a removing call such as pollFirst throws.
        assertThrows(UnsupportedOperationException::class.java) { set.pollFirst() }
        val targets = listOf(TreeSet(listOf(10, 30)), TreeSet(listOf(10, 25)), TreeSet(listOf(20, 40)), TreeSet(listOf(5, 10)), listOf(30, 10), listOf(10, "x"))
        // containsAll is true only when every element is present. {10, 30} and the list [30, 10]
        // pass; 25, 40 and 5 are missing; the mixed list with "x" fails.
        assertEquals(listOf(true, false, false, false, true, false), targets.map { set.containsAll(it) })
        // Equality ignores the other set's ordering: a reverse-ordered TreeSet with the same
        // elements compares equal.
        assertTrue(set == TreeSet<Int>(reverseOrder()).apply { addAll(listOf(30, 20, 10)) })
        // headSet(20) excludes 20 and leaves only 10. subSet(15, true, 30, true) includes both
        // ends, giving 20 and 30. descendingSet and descendingIterator both yield 30, 20, 10.
        assertEquals(listOf(listOf(10), listOf(30, 20, 10), listOf(10, 20), listOf(20, 30), listOf(30, 20, 10)), listOf(set.headSet(20), set.descendingSet(),
            set.subSet(0, 2), set.subSet(15, true, 30, true), Iterable { set.descendingIterator() }).map { it.toList() })
    }

    @Test fun resumableSteps() {
        val flow = SubclassFlow()
        // Each step must first return COROUTINE_SUSPENDED. The helper then resumes the pending
        // continuation and returns what reached the root, unwrapping a failure to its exception.
        fun resume(step: Any?, with: Result<Any?>) = assertSame(COROUTINE_SUSPENDED, step).run { flow.pending.resumeWith(with); resumed!!.getOrElse { it } }
        // The expected results match 3 + 4 + 10 = 17 here and 50 - 8 = 42 on the next line.
        assertEquals(17L, resume(flow.suspendStepC(3, 4, root), Result.success(10L)))
        assertEquals(42L, resume(flow.suspendStepD(50, root), Result.success(8)))
        assertEquals("answer", resume(flow.suspendStepA(1, 2, root), Result.success("answer")))
        val boom = Exception()
        // A failed resumption must reach the root as the very same exception instance.
        assertSame(boom, resume(flow.suspendStepB(5, root), Result.failure(boom)))
    }

    @Test fun predicateKinds() {
        val (holder, node, other) = Triple(ObjectRef(), Node(), Node())
        // Returns the predicate's answer together with what it left in the shared holder, so one
        // assert checks both.
        fun test(kind: Int, arg: Any) = listOf(PredicateFunction(holder, kind).test(arg), holder.element)
        assertEquals(listOf(true, null), test(0, node))
        node.isAttached = true
        // Once the node is attached, kind 0 is expected to answer false and store the node. Kind 1
        // answers true and stores its argument.
        assertEquals(listOf(listOf(false, node), listOf(true, other)), listOf(test(0, node), test(1, other)))
        // With kind 1, a String argument fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { test(1, "x") }
    }

    @Test fun stateListRecord() {
        val items = StateList(listOf(1, 2))
        val record = StateListRecord(1, items).apply { size = 2; version = 5 }
        fun fields(r: StateRecord) = (r as StateListRecord).run { listOf(snapshotId, list, size, version) }
        // create(2) is expected to give a record for snapshot 2 with the same list, but with size
        // and version reset to 0.
        assertEquals(listOf(2L, items, 0, 0), fields(record.create(2)))
        // assign copies the list, size and version from the source record but keeps the target's
        // own snapshot id, 3.
        assertEquals(listOf(3L, items, 2, 5), fields(StateListRecord(3, StateList(listOf(9))).apply { assign(record) }))
    }

    @Test fun notifierRemovesAndForwards() {
        val (o, p) = Observer() to Observer()
        // The observer is listed twice so the test can show that removeSelf drops only its first
        // occurrence.
        SnapshotRegistry.observers = listOf(o, p, o)
        ResultNotifier(o, 0).removeSelf()
        assertEquals(listOf(p, o), SnapshotRegistry.observers)
        var got: Any? = null
        // With kind 7 the notifier hands the result straight to the callback's onResult.
        ResultNotifier(object : CallbackBase(), ResultCallback { override fun onResult(result: Any?) { got = result } }, 7).notifyResult("cred")
        assertEquals("cred", got)
        // A plain Observer wrapped with kind 0 cannot take a result; notifyResult fails with
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { ResultNotifier(o, 0).notifyResult("x") }
    }

    /**
     * Runs one fling with a motion scale of 0 against a fresh Content. Returns the final scroll
     * position and both velocity components left in the ref.
     */
    fun fling(orientation: Orientation, reverse: Boolean, x: Float, y: Float): List<Float> {
        val content = Content()
        val logic = ScrollingLogic(orientation, reverse, FlingBehavior(object : MotionDurationScale { override val scaleFactor = 0f }))
        // The ref starts out holding the fling velocity and is where the coroutine writes back the
        // unused velocity.
        val ref = Ref.LongRef().apply { element = Velocity.of(x, y) }
        runBlocking { ScrollAnimationCoroutine(logic, ref, ref.element).invoke(content) }
        return listOf(content.scrolled, Velocity.getX(ref.element), Velocity.getY(ref.element))
    }

    @Test fun flingWritesLeftoverBack() {
        // The content stops at 100, so of the 2000 vertical velocity 1458 is left over, while x
        // keeps its 5. The reversed horizontal case ends the same way, with the leftover now on x.
        assertEquals(listOf(100f, 5f, 1458f), fling(Vertical, false, 5f, 2000f))
        assertEquals(listOf(100f, 1458f, 5f), fling(Horizontal, true, 2000f, 5f))
    }

    @Test fun gestureRestartsUntilCancelled() {
        val (context, pointers) = Job() to Pointers()
        var runs = 0
        runBlocking {
            // On every run the block presses a pointer. It throws CancellationException on its
            // first run and cancels the job on its third.
            RetryingCollector(context) {
                pointers.press()
                if (++runs == 1) throw CancellationException()
                if (runs == 3) context.cancel()
            }.invoke(pointers)
        }
        // The cancellation on run 1 does not end collection while the job is still active.
        // Collection ends after run 3 cancels the job, with one await counted per run.
        assertEquals(listOf(3, 3), listOf(runs, pointers.waits))
        val ending = Job()
        assertThrows(CancellationException::class.java) {
            // When the job is already cancelled, the CancellationException leaves invoke instead
            // of causing a restart.
            runBlocking { RetryingCollector(ending) { ending.cancel(); throw CancellationException() }.invoke(Pointers()) }
        }
    }

    @Test fun sourceDrainedIntoSequence() {
        val source = listOf(1, 2, 3, null, 4).iterator()
        // Values are pulled until the first null, which ends the sequence and is not included; the
        // 4 after it is never read.
        assertEquals(listOf<Any?>(1, 2, 3), sequence<Any?>(RetryingCollector { source.next() }).toList())
    }
}

@RunWith(RobolectricTestRunner::class)
class CoreAndroidTest {
    @Test fun cancellationCheck() {
        val signal = CancellationSignal()
        // A null signal and an uncancelled signal both report false.
        assertEquals(listOf(false, false), listOf(isCancelled(null), isCancelled(signal)))
        signal.cancel()
        assertTrue(isCancelled(signal))
        // Both messages are logged under one tag: the missing-signal message for null, and the
        // cancelled message once the signal has been cancelled.
        assertEquals(listOf("No cancellationSignal found", "the flow has been canceled"), ShadowLog.getLogsForTag("PlayServicesImpl").map { it.msg })
    }
}
