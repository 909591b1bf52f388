// Stand-ins for EmojiCompat's ListenerDispatcher and Compose's PointerInputEvent / InternalPointerEvent.
package a3

import u3.InitCallback

class ListenerDispatcher(private val callbacks: Collection<InitCallback>, private val loadState: Int, private val throwable: Throwable?) : Runnable {
    override fun run() {
        for (callback in callbacks) if (loadState == 1) callback.onInitialized() else callback.onFailed(throwable)
    }
}

// g_3: an input event's pointers, or for kind 12 the changes made from the input event h.
class c_2(@JvmField val f: Int, @JvmField val g_3: Any?, @JvmField val h: Any?)
