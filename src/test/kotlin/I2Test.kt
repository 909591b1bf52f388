/*
 * Robolectric tests that build i_2 from different constructor argument lists and check the results
 * only through observable effects. Those effects include main-looper idling, ShadowLog entries
 * under given tags, a fake Binder that records and answers transactions, shared preferences, and
 * Task and continuation results. Two helpers at the top turn log entries into a priority letter
 * plus message, and drain the main looper. Tests call the looper helper before checking anything
 * delivered through a handler.
 */
import android.content.BroadcastReceiver
import android.content.BroadcastReceiver.PendingResult
import android.content.Intent
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import androidx.profileinstaller.ProfileInstallReceiver
import app.collect.GmsClient
import com.google.android.gms.tasks.TaskCompletionSource
import geometry.Point
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import r4.i_2
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class I2Test {
    /**
     * Maps a log priority to its letter: Log.VERBOSE is 2, so type - 2 indexes "VDIWE", giving V,
     * D, I, W or E.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { "${"VDIWE"[it.type - 2]}:${it.msg}" }

    /**
     * Runs everything queued on the main looper, so handler-posted work is done before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun pointerChanges() {
        val producer = i_2(12)
        // The local-position function subtracts 100 on x, which undoes the +100 that pointer()
        // adds to each window position.
        val toLocal = u1.s_2 { Point.minus(it, Point.of(100f, 0f)) }
        // The window position is x + 100 and the local position is x; every other field is fixed.
        fun pointer(id: Long, t: Long, x: Float, down: Boolean) =
            n1.n_2(id, t, Point.of(x + 100, 0f), Point.of(x, 0f), down, 1f, 1, emptyList<Any>(), 0, 0)
        fun changes(vararg pointers: n1.n_2) = producer.produce(a3.c_2(0, pointers.toList(), null), toLocal).g_3 as n.q_2
        fun previous(t: Long, x: Float, down: Boolean) = (changes(pointer(7, t, x, down)).h[0] as n1.l_2)
            .run { listOf(previousUptimeMillis, previousPosition, previousPressed) }
        // For the first event of id 7, the expected previous values are its own time and position,
        // with pressed false.
        assertEquals(listOf(10L, Point.of(1f, 0f), false), previous(10, 1f, true))
        // The second event is expected to report the first event's time and position as previous,
        // with pressed true because the pointer was down.
        assertEquals(listOf(10L, Point.of(1f, 0f), true), previous(20, 5f, true))
        // The release at 30 still reports the time, position and pressed state of the event at 20.
        assertEquals(listOf(20L, Point.of(5f, 0f), true), previous(30, 6f, false))
        assertSame(n.r_2.a, (producer.g as n.q_2).h[0])
        // After the release, a new press at 40 has no history: its previous values equal its
        // current ones, with pressed false.
        assertEquals(listOf(40L, Point.of(2f, 0f), false), previous(40, 2f, true))
        previous(45, 2f, false)
        // Keys stay sorted whatever the order of arrival; a full array first drops its DELETED slots.
        val ids = longArrayOf(9, 3, 5, 12, 1, 8, 4, 11, 2, 6, 10, 0)
        val all = changes(*ids.map { pointer(it, 50, 0f, true) }.toTypedArray())
        // Twelve ids sent in scrambled order must read back ascending, both in the returned value
        // and in the copy the producer keeps.
        assertEquals(ids.sorted(), all.g.take(all.i))
        assertEquals(ids.sorted(), (producer.g as n.q_2).run { g.take(i) })
    }

    @Test fun depthSet() {
        val set = i_2(18)
        val a = t1.LayoutNode(3)
        // Depths 3, 1, 2 and 2 are added, plus one unattached node of depth 0.
        listOf(a, t1.LayoutNode(1), t1.LayoutNode(2), t1.LayoutNode(2), t1.LayoutNode(0, false)).forEach(set::add)
        // All five nodes are listed by ascending depth. The two depth-2 nodes are both kept
        // because they are distinct objects, and the unattached node is listed too.
        assertEquals((listOf(0, 1, 2, 2, 3)).map { "LayoutNode(depth=$it)" }.toString(), set.toString())
        // Adding the unattached node still succeeds but logs one warning under the Compose tag.
        assertEquals(listOf("W:DepthSortedSet.add called on an unattached node"), logs("Compose"))
        assertTrue(set.remove(a))
        // Removing the same node a second time returns false.
        assertFalse(set.remove(a))
    }

    @Test fun emojiLoadState() {
        val loader = u3.EmojiCompat.init()
        val owner = i_2(26, null)
        val state = owner.fontLoadState()
        // Before the load finishes, the state is false and one init callback is registered.
        assertEquals(listOf(false, 1), listOf(state.value, loader.initCallbacks.size))
        loader.loadFinished(null)
        // The state is read only after idling the main looper, where the load outcome is
        // delivered.
        idle()
        assertEquals(listOf(true, true), listOf(state.value, (owner.g as k2.ImmutableBool).value))
        // A state requested after a successful load is already true, and no callback stays
        // registered.
        assertEquals(true, i_2(26, null).fontLoadState().value)
        assertTrue(loader.initCallbacks.isEmpty())
        // After a failed load a new request is answered on the handler.
        u3.EmojiCompat.init().loadFinished(IllegalStateException())
        val late = i_2(26, null)
        val lateState = late.fontLoadState()
        idle()
        // After a failed load, both values are still false once the looper has been drained.
        assertEquals(listOf(false, false), listOf(lateState.value, (late.g as k2.ImmutableBool).value))
    }

    /**
     * A fake remote service. It checks the "svc" interface token, reads the callback binder, and
     * records the code, an int and a string. It then writes either a SecurityException reply, or a
     * success reply followed by a callback carrying 0 and "ok-" plus the code.
     */
    private class Service(val failing: Boolean = false) : Binder() {
        val seen = mutableListOf<Any?>()

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("svc")
            val callback = data.readStrongBinder()
            seen.addAll(listOf(code, data.readInt(), data.readString()))
            // writeException places the exception in the reply parcel, so it surfaces on the
            // calling side, as remoteCalls expects from accept.
            if (failing) return true.also { reply!!.writeException(SecurityException("denied")) }
            reply!!.writeNoException()
            val answer = Parcel.obtain()
            answer.writeInt(0)
            answer.writeValue("ok-$code")
            callback.transact(FIRST_CALL_TRANSACTION, answer, null, 0)
            answer.recycle()
            return true
        }
    }

    @Test fun remoteCalls() {
        // Each case pairs a constructor kind with a request and the transaction code the service
        // must see: kind 6 uses 1, kind 8 uses 2 and kind 7 uses 3.
        for ((kind, request, code) in listOf(Triple(6, i5.RemoteRequest("r6"), 1), Triple(8, p4.BeginSignInRequest("r8"), 2), Triple(7, p4.GetSignInIntentRequest("r7"), 3))) {
            val service = Service()
            val completion = TaskCompletionSource<Any?>()
            i_2(u4.GoogleApi(), request, kind).accept(GmsClient(service, "svc"), completion)
            // The service must see that code, an int 1 and the request's string. The task must
            // then complete with the value sent back through the callback.
            assertEquals(listOf(code, 1, "r$kind"), service.seen)
            assertEquals("ok-$code", completion.result)
        }
        // With a failing service, the SecurityException is thrown from accept itself and is not
        // set on the task.
        val error = assertThrows(SecurityException::class.java) {
            i_2(u4.GoogleApi(), p4.BeginSignInRequest("x"), 8).accept(GmsClient(Service(true), "svc"), TaskCompletionSource<Any?>())
        }
        assertEquals("denied", error.message)
    }

    @Test fun signInStore() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("com.google.android.gms.signin", 0)
        // Stores a default account id plus an unparsable options entry for that id.
        prefs.edit().putString("defaultGoogleSignInAccount", "id1").putString("googleSignInOptions:id1", "{bad").commit()
        // Clearing the static instance makes getInstance build a new store, and the next line
        // checks that later calls return that same object.
        i_2.instance = null
        val store = i_2.getInstance(app)
        assertSame(store, i_2.getInstance(app))
        store.clear()
        // clear must empty the whole preferences file, including the malformed entry.
        assertTrue(prefs.all.isEmpty())
    }

    @Test fun credentialResults() = runBlocking {
        val response = h3.GetCredentialResponse("token")
        val result = suspendCancellableCoroutine<Any?> {
            val bridge = i_2(2, r6.CancellableContinuationImpl(it))
            bridge.onResult(response)
            // This second result arrives after the continuation has already resumed. It must not
            // throw, and the first response is what gets returned.
            bridge.onResult(h3.GetCredentialResponse("late"))
        }
        assertSame(response, result)
        // onError resumes the continuation with the exception, so the exception is rethrown from
        // suspendCancellableCoroutine.
        val error = runCatching { suspendCancellableCoroutine<Any?> { i_2(2, r6.CancellableContinuationImpl(it)).onError(i3.GetCredentialException("no credential")) } }
        assertEquals("no credential", (error.exceptionOrNull() as i3.GetCredentialException).message)
    }

    @Test fun fragmentResult() {
        val delivered = mutableListOf<Any?>()
        val manager = x3.FragmentManager()
        manager.fragmentStore.makeActive(object : x3.Fragment("f1") {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                delivered.addAll(listOf(requestCode, resultCode, data))
            }
        })
        // Adds two launch records: one for the active fragment f1 with request 42, and one for an
        // id that has no active fragment.
        manager.launchedFragments.addLast(x3.LaunchedFragmentInfo("f1", 42))
        manager.launchedFragments.addLast(x3.LaunchedFragmentInfo("gone", 7))
        val callback = i_2(1, manager)
        // Three results meet two records. The first reaches f1; the second is dropped with a
        // warning naming "gone"; the third finds the queue empty and logs that nothing was
        // started.
        repeat(3) { callback.onActivityResult(e.ActivityResult(-1, null)) }
        assertEquals(listOf(42, -1, null), delivered)
        assertEquals(listOf("W:Activity result delivered for unknown Fragment gone", "W:No Activities were started for result for $callback"), logs("FragmentManager"))
        manager.stateSaved = true
        // Noting "state not saved" on the activity clears the manager's stateSaved flag.
        i_2(1, x3.FragmentActivity(manager)).noteStateNotSaved()
        assertFalse(manager.stateSaved)
    }

    @Test fun profileInstallResult() {
        val receiver = ProfileInstallReceiver()
        // BroadcastReceiver.setResultCode needs a pending result, so a minimal unregistered one is
        // attached first.
        receiver.pendingResult = PendingResult(0, null, null, PendingResult.TYPE_UNREGISTERED, true, false, null, 0, 0)
        val diagnostics = i_2(1, receiver)
        diagnostics.onResultReceived(1, null)
        assertEquals(1, receiver.resultCode)
        val failure = IOException("disk")
        diagnostics.onResultReceived(7, failure)
        assertEquals(7, receiver.resultCode)
        diagnostics.onResultReceived(9, null)
        diagnostics.onDiagnosticReceived()
        // Code 1 is logged at debug level, 7 at error level with the exception attached, and 9 at
        // debug level with an empty message. The diagnostic call adds one more debug entry.
        assertEquals(listOf("D:RESULT_INSTALL_SUCCESS", "E:RESULT_IO_EXCEPTION", "D:", "D:DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs("ProfileInstaller"))
        assertSame(failure, ShadowLog.getLogsForTag("ProfileInstaller")[1].throwable)
        assertEquals(9, receiver.resultCode)
    }

    @Test fun flowCollect() = runBlocking {
        val got = mutableListOf<Any?>()
        val collector = object : u6.FlowCollector {
            override suspend fun emit(value: Any?) {
                got += value
            }
        }
        // The block emits straight into the collector, so values arrive in order.
        i_2 { it.emit(1); it.emit(2) }.collect(collector)
        assertEquals(listOf<Any?>(1, 2), got)
        var leaked: u6.FlowCollector? = null
        // The block keeps the collector it was given and then throws; the exception reaches the
        // caller of collect.
        val error = runCatching { i_2 { leaked = it; throw IllegalStateException("boom") }.collect(collector) }.exceptionOrNull()
        assertEquals("boom", error?.message)
        // Using the kept collector after collect has ended fails with IllegalStateException, and
        // nothing more is delivered.
        assertTrue(runCatching { leaked!!.emit(3) }.exceptionOrNull() is IllegalStateException)
        assertEquals(listOf<Any?>(1, 2), got)
    }

    @Test fun specsAndColour() {
        val specs = i_2(object : q.AnimationVector() {
            override fun size() = 3
            // Builds a vector of size 3 with components 0.1, 0.2 and 0.3.
            override fun get(i: Int) = (i + 1) / 10f
        })
        val spec = specs.get(1) as q.FloatSpringSpec
        assertEquals(0.2f, spec.visibilityThreshold, 0f)
        // The spec for index 1 takes that component, 0.2, as its visibility threshold. It is
        // cached, so the second get returns the same object.
        assertSame(spec, specs.get(1))
        // Built with a single spec, get returns that spec for any index.
        assertSame(spec, i_2(0, spec).get(5))
        // The expected number is 0xFF00FF00 read as an unsigned 32-bit value: 4278190080 + 65280 =
        // 4278255360.
        assertEquals(4278255360L, i_2(0, f0.RippleNodeFactory(0xFF00FF00L)).invoke())
    }
}
