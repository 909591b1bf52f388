// Stand-in for kotlinx's CancellableContinuation as the credentials bridge resumes it.
package r6

import kotlinx.coroutines.CancellableContinuation

class CancellableContinuationImpl(private val continuation: CancellableContinuation<Any?>) {
    fun isActive() = continuation.isActive

    // A failure made by t0.ResultKt.createFailure resumes with its exception; any other value resumes normally.
    @Suppress("UNCHECKED_CAST")
    fun resumeWith(result: Any?) = continuation.resumeWith(result as? Result<Any?> ?: Result.success(result))
}
