// Stand-in for kotlinx's CancellableContinuation as the credentials bridge resumes it.
package r6

import kotlinx.coroutines.CancellableContinuation

class g_2(private val continuation: CancellableContinuation<Any?>) {
    // isActive
    fun w() = continuation.isActive

    // A failure made by t0.c_2.l resumes with its exception; any other value resumes normally.
    @Suppress("UNCHECKED_CAST")
    fun m(result: Any?) = continuation.resumeWith(result as? Result<Any?> ?: Result.success(result))
}
