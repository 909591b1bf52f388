// Stand-in for kotlinx.coroutines' internal resumeCancellableWith.
package dispatch

import kotlin.coroutines.Continuation

object DispatchedContinuations {
    /**
     * Resumes in place, where kotlinx.coroutines may dispatch instead.
     */
    @JvmStatic
    fun <T> resumeCancellableWith(value: T, continuation: Continuation<T>) = continuation.resumeWith(Result.success(value))
}
