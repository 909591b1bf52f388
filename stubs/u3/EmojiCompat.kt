// Stand-in for AndroidX EmojiCompat: its load state, the callbacks waiting for it and the handler they run on.
package u3

import android.os.Handler
import android.os.Looper
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

interface InitCallback {
    fun onInitialized()

    fun onFailed(throwable: Throwable?)
}

class EmojiCompat private constructor(@JvmField val mainHandler: Handler) {
    @JvmField val initLock = ReentrantReadWriteLock()
    @JvmField val initCallbacks: MutableSet<InitCallback> = LinkedHashSet()

    // 0 LOADING, 1 SUCCEEDED, 2 FAILED, 3 DEFAULT
    @JvmField var loadState = 0

    fun getLoadState(): Int = initLock.read { loadState }

    // Ends loading (a null throwable is success) and runs the waiting callbacks on the handler.
    fun loadFinished(throwable: Throwable?) {
        val waiting = initLock.write {
            loadState = if (throwable == null) 1 else 2
            initCallbacks.toList().also { initCallbacks.clear() }
        }
        mainHandler.post(a3.ListenerDispatcher(waiting, loadState, throwable))
    }

    companion object {
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun get(): EmojiCompat = checkNotNull(instance) { "EmojiCompat is not initialized." }

        // Starts loading, with callbacks on the main looper; replaces any earlier instance.
        @JvmStatic
        fun init(): EmojiCompat = EmojiCompat(Handler(Looper.getMainLooper())).also { instance = it }
    }
}
