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

class i_2 private constructor(@JvmField val d: Handler) {
    @JvmField val a = ReentrantReadWriteLock()
    @JvmField val b: MutableSet<InitCallback> = LinkedHashSet()

    // 0 LOADING, 1 SUCCEEDED, 2 FAILED, 3 DEFAULT
    @JvmField var c = 0

    fun b(): Int = a.read { c }

    // Ends loading (a null throwable is success) and runs the waiting callbacks on the handler.
    fun loadFinished(throwable: Throwable?) {
        val waiting = a.write {
            c = if (throwable == null) 1 else 2
            b.toList().also { b.clear() }
        }
        d.post(a3.b_2(waiting, c, throwable))
    }

    companion object {
        private var instance: i_2? = null

        @JvmStatic
        fun a(): i_2 = checkNotNull(instance) { "EmojiCompat is not initialized." }

        // Starts loading, with callbacks on the main looper; replaces any earlier instance.
        @JvmStatic
        fun init(): i_2 = i_2(Handler(Looper.getMainLooper())).also { instance = it }
    }
}
