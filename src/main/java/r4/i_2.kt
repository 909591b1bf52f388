/*
 * Bundles many unrelated callbacks and helpers into one class, where the integer kind picks the
 * behaviour and the one field g holds whatever object that behaviour needs. Each constructor sets
 * kind and fills g, and most methods cast g to the type they expect, so calling a method meant for
 * another kind fails with a ClassCastException. The behaviours include Play services sign-in calls
 * sent as Binder transactions, flow collection through SafeCollector, profile-installer result
 * logging, credential callbacks that resume a continuation, pointer tracking from one input event
 * to the next, and a depth-ordered set of layout nodes. A stored sign-in instance is shared
 * through the synchronized getInstance in the companion.
 */
package r4

import android.content.Context
import android.graphics.Region
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.PlatformTypefaces
import androidx.profileinstaller.ProfileInstallReceiver
import b1.ColorProducer
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import f0.RippleNodeFactory
import app.compose.MutableState
import app.compose.State
import app.compose.StateFactory
import i5.RemoteRequest
import java.util.Arrays
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.coroutineContext
import app.collect.GmsClient
import app.collect.ServiceProxy
import com.google.android.gms.tasks.TaskCompletionSource
import n.q_2
import n.r_2
import org.json.JSONException
import q.FloatAnimationSpec
import q.FloatSpringSpec
import t1.DepthComparator
import t1.LayoutNode
import t1.SortedSet
import u6.FlowCollector
import v6.SafeCollector
import x3.Fragment
import x3.FragmentActivity
import x3.FragmentManager

/**
 * kind chooses the behaviour, and the type stored in g depends on it.
 */
class i_2 : ColorProducer, g4.DiagnosticsCallback, h3.CredentialManagerCallback, v4.RemoteCall, q.Animations, u6.Flow, e.ActivityResultCallback {
    // Selects which of the merged behaviours this instance implements.
    @JvmField
    val kind: Int

    /**
     * Holds the object for this kind, for example a Storage, a FragmentManager, a SortedSet or a
     * suspend block; the (kind, z) constructor leaves it null.
     */
    @JvmField
    var g: Any? = null

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.g = value
    }

    /**
     * Runs as kind 0 with g set to the shared Storage, then reads the stored default account and
     * the sign-in options saved under that account's key.
     */
    constructor(context: Context) {
        kind = 0
        val storage = Storage.getInstance(context)
        g = storage
        storage.getSavedDefaultGoogleSignInAccount()
        val defaultAccount = storage.getFromStore("defaultGoogleSignInAccount")
        // With no stored default account there is no key to look up options under, so construction
        // stops here.
        if (TextUtils.isEmpty(defaultAccount)) {
            return
        }
        val optionsJson = storage.getFromStore(Storage.storeKey("googleSignInOptions", defaultAccount))
        if (optionsJson != null) {
            try {
                // Options JSON that fails to parse throws JSONException, which is caught and
                // ignored, so bad stored data never aborts construction.
                GoogleSignInOptions.fromJson(optionsJson)
            } catch (unused: JSONException) {
            }
        }
    }

    /**
     * Only kind and value are kept; owner is not stored.
     */
    constructor(owner: u4.GoogleApi, value: x4.AbstractSafeParcelable, kind: Int) : this(kind, value)

    /**
     * Kind 13 keeps a fling decay spec built from the platform scroll friction and the given
     * density.
     */
    constructor(source: o2.Density) : this(13, p.FlingDecaySpec(p.ViewConfiguration.scrollFriction, source))

    /**
     * Kind 19 keeps the suspend block that collect runs.
     */
    constructor(block: suspend (FlowCollector) -> Unit) : this(19, block)

    constructor(kind: Int) {
        this.kind = kind
        // Kind 3 gets a PlatformTypefaces chosen by API level, kind 12 a q_2, kind 18 a
        // depth-sorted set, kind 26 a mutable false state, and every other kind a new Region.
        when (kind) {
            3 -> {
                g =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        PlatformTypefaces(10)
                    } else {
                        PlatformTypefaces(11)
                    }
            }

            12 -> g = q_2(null)
            18 -> g = SortedSet(DepthComparator.INSTANCE)
            26 -> g = StateFactory.newMutableState(false)
            else -> g = Region()
        }
    }

    constructor(kind: Int, z: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 14 builds one FloatSpringSpec per component of the vector; a vector of size 3 gives a
     * three-element array that get indexes by component.
     */
    constructor(source: q.AnimationVector) {
        this.kind = 14
        val count = source.size()
        val entries = Array(count) { i ->
            FloatSpringSpec(source.get(i)) }
        g = entries
    }

    override fun onActivityResult(o1: Any?) {
        val result = o1 as e.ActivityResult
        val fragmentManager = g as FragmentManager
        // pollFirst takes the oldest launch request, so results are matched to requests in launch
        // order; an empty queue is only logged.
        val request = fragmentManager.launchedFragments.pollFirst()
        if (request == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = request.who
        val requestCode = request.requestCode
        val fragment: Fragment? = fragmentManager.fragmentStore.findFragmentByWho(who)
        // If the fragment that made the request can no longer be found by its who key, the result
        // is logged and dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
        } else {
            fragment.onActivityResult(requestCode, result.resultCode, result.data)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(o1: Any?, o2: Any?) {
        when (kind) {
            6 -> {
                val client = o1 as GmsClient
                val completion = o2 as TaskCompletionSource<Any?>
                val callback = h5.TaskCallbackBinder(completion)
                val service = client.getService() as ServiceProxy
                val request = g as RemoteRequest
                val data = Parcel.obtain()
                // The parcel is written in a fixed order: interface token, callback Binder, the
                // int 1, then the request fields. The remote side reads it in this order.
                data.writeInterfaceToken(service.descriptor)
                data.writeStrongBinder(callback)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                    // readException rethrows any exception the remote side wrote into the reply.
                    // The finally block recycles both parcels whether or not the call throws.
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
                return
            }

            8 -> {
                val client = o1 as GmsClient
                val completion = o2 as TaskCompletionSource<Any?>
                val callback = j5.SignInCallback(completion, 0)
                val service = client.getService() as ServiceProxy
                val request = g as p4.BeginSignInRequest
                // Uses transaction code 2, and the callback is built with the argument 0.
                val data = service.obtainAndWriteInterfaceToken()
                data.writeStrongBinder(callback)
                m5.ParcelHelper.writeOptionalParcelable(data, request)
                service.transactAndReadException(data, 2)
                return
            }

            else -> {
                val client = o1 as GmsClient
                val completion = o2 as TaskCompletionSource<Any?>
                // Uses transaction code 3, and the callback is built with the argument 2.
                val callback = j5.SignInCallback(completion, 2)
                val service = client.getService() as ServiceProxy
                val request = g as p4.GetSignInIntentRequest
                val data = service.obtainAndWriteInterfaceToken()
                data.writeStrongBinder(callback)
                m5.ParcelHelper.writeOptionalParcelable(data, request)
                service.transactAndReadException(data, 3)
                return
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector) {
        // SafeCollector wraps the downstream collector with the caller's coroutine context before
        // the stored block (kind 19) emits into it.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (g as suspend (FlowCollector) -> Unit).invoke(safeCollector)
        } finally {
            // The intercepted continuation is released even when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    fun add(node: LayoutNode) {
        // Callers must pass an attached node; an unattached one is reported through Errors.report
        // before the add.
        if (!node.isAttached()) {
            q1.Errors.report("DepthSortedSet.add called on an unattached node")
        }
        (g as SortedSet).add(node)
    }

    override fun invoke(): Long {
        return (g as RippleNodeFactory).color
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(
        code: Int,
        o1: Any?
    ) {
        @Suppress("NAME_SHADOWING") var code = code

        val ret: String
        // The when keeps each code as it is and only picks a label; an unknown code such as 9 gets
        // an empty label, is logged at debug level and is still passed to setResultCode.
        code =
            when (code) {
                1 -> {
                    ret = "RESULT_INSTALL_SUCCESS"
                    1
                }
                2 -> {
                    ret = "RESULT_ALREADY_INSTALLED"
                    2
                }
                3 -> {
                    ret = "RESULT_UNSUPPORTED_ART_VERSION"
                    3
                }
                4 -> {
                    ret = "RESULT_NOT_WRITABLE"
                    4
                }
                5 -> {
                    ret = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    5
                }
                6 -> {
                    ret = "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    6
                }
                7 -> {
                    ret = "RESULT_IO_EXCEPTION"
                    7
                }
                8 -> {
                    ret = "RESULT_PARSE_EXCEPTION"
                    8
                }
                10 -> {
                    ret = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    10
                }
                11 -> {
                    ret = "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    11
                }
                else -> {
                    ret = ""
                    code
                }
            }
        // Only codes 6, 7 and 8 are logged as errors, with o1 cast to the Throwable that caused
        // them; every other code goes to debug.
        if (code == 6 ||
            code == 7 ||
            code == 8
        ) {
            Log.e(
                "ProfileInstaller",
                ret,
                o1 as Throwable?
            )
        } else {
            Log.d(
                "ProfileInstaller",
                ret
            )
        }
        (g as ProfileInstallReceiver).setResultCode(code)
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(i: Int): FloatAnimationSpec {
        // Kind 14 returns the spring spec for component i. Any other kind returns the single spec
        // in g for every index.
        return when (kind) {
            14 -> (g as Array<FloatSpringSpec>)[i]
            else -> g as FloatAnimationSpec
        }
    }

    fun fontLoadState(): State {
        val loader = u3.EmojiCompat.get()
        // Load state 1 returns an immutable true at once, with no callback and no locking.
        if (loader.getLoadState() == 1) {
            return k2.ImmutableBool(true)
        }
        val state: MutableState = StateFactory.newMutableState(false)
        val callback = k2.LoadStateCallback(state, this)
        // The state is read again under the write lock, because it may have changed since the
        // unlocked check above.
        loader.initLock.writeLock().lock()
        try {
            // While the state is neither 1 nor 2, the callback is queued to run when loading
            // finishes.
            if (loader.loadState != 1 && loader.loadState != 2) {
                loader.initCallbacks.add(callback)
            } else {
                val handler: Handler = loader.mainHandler
                val loadState = loader.loadState
                val list = Arrays.asList(callback)
                // Once loading has finished, the callback is posted to the main handler with the
                // current state rather than called on this thread.
                handler.post(a3.ListenerDispatcher(list, loadState, null))
            }
        } finally {
            loader.initLock.writeLock().unlock()
        }
        return state
    }

    fun noteStateNotSaved() {
        (g as FragmentActivity).fragments.noteStateNotSaved()
    }

    fun onError(o1: Any?) {
        val error = o1 as i3.GetCredentialException
        val continuation = g as r6.CancellableContinuationImpl
        // An inactive continuation, for example one already cancelled, is not resumed.
        if (continuation.isActive()) {
            continuation.resumeWith(t0.ResultKt.createFailure(error))
        }
    }

    fun onResult(o1: Any?) {
        val result = o1 as h3.GetCredentialResponse
        val continuation = g as r6.CancellableContinuationImpl
        if (continuation.isActive()) {
            continuation.resumeWith(result)
        }
    }

    fun produce(
        input: a3.c_2,
        positionCalculator: u1.s_2
    ): a3.c_2 {
        // g holds the per-pointer data kept from the last event (kind 12), and this call reads it
        // and then updates it.
        val previous = g as q_2
        val pointers = input.g_3 as List<*>
        val changes = q_2(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val pointer = pointers[i] as n1.n_2
            val id = pointer.a
            val index = o.a_2.b(previous.g, previous.i, id)
            val stored: Any? =
                if (index < 0 || previous.h[index] === r_2.a) {
                    null
                } else {
                    previous.h[index]
                }
            val last = stored as n1.m_2?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no earlier entry uses its own time and pointer.d as its previous
            // values and counts as not previously down.
            if (last == null) {
                previousTime = pointer.b_3
                previousPosition = pointer.d
                previousDown = false
            } else {
                previousTime = last.a
                previousDown = last.c
                // A stored position is pointer.c from the earlier event, converted through
                // positionCalculator.C when it is read back here.
                previousPosition = positionCalculator.C(last.b)
            }
            val key = pointer.a
            changes.b(
                key, n1.l_2(
                    key, pointer.b_3, pointer.d, pointer.e,
                    pointer.f, previousTime, previousPosition, previousDown, pointer.g, pointer.i, pointer.j, pointer.k
                )
            )
            val down = pointer.e
            // A pointer that is down stores its time, its c value and the down flag under its id
            // for the next call. Otherwise previous.c is called with the id.
            if (down) {
                previous.b(
                    id, n1.m_2(
                        pointer.b_3,
                        pointer.c, down
                    )
                )
            } else {
                previous.c(id)
            }
        }
        // The changes built for every pointer are returned together with the original input.
        return a3.c_2(12, changes, input)
    }

    fun remove(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            q1.Errors.report("DepthSortedSet.remove called on an unattached node")
        }
        // Returns the result of the set's remove for the node. Unattached nodes are reported
        // first, the same as in add.
        return (g as SortedSet).remove(node)
    }

    @Synchronized
    fun clear() {
        val storage = g as Storage
        val lock: ReentrantLock = storage.lock
        lock.lock()
        try {
            // The stored preferences are cleared while holding the storage's own lock. apply
            // writes them to disk in the background.
            storage.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun toString(): String {
        when (kind) {
            // Kind 18 prints the contents of its depth-sorted set. Every other kind uses the
            // default toString.
            18 -> return (g as SortedSet).toString()
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: i_2? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): i_2 {
            // Only the application context is passed on, so the stored instance does not keep a
            // reference to an Activity context.
            val applicationContext = context.applicationContext
            // The instance is created under the class lock, so at most one is ever built and later
            // calls return it.
            return synchronized(i_2::class.java) {
                instance
                    ?: run {
                        val googleSignInAccountStorage =
                            i_2(applicationContext)
                        instance = googleSignInAccountStorage
                        googleSignInAccountStorage
                    }
            }
        }
    }
}
