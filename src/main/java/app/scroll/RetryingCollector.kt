/*
 * Only the fields set by the chosen constructor are non-null, and invoke asserts them with !!. The
 * receiver must be the scope type that the mode casts it to, or the cast fails. After each gesture
 * run, and after a run that was cancelled, the loop waits in the Final pass until every pointer is
 * up before it starts again.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.scroll

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext
import pointer.AwaitPointerEventScope
import pointer.PointerEventPass

// Mode 0 repeats a gesture block while the context is active; mode 1 yields values from a source until it returns null.
class RetryingCollector : suspend (Any?) -> Unit {
    private val mode: Int
    private var context: CoroutineContext? = null
    private var block: (suspend AwaitPointerEventScope.() -> Unit)? = null
    private var source: (() -> Any?)? = null

    constructor(source: () -> Any?) {
        this.mode = 1
        this.source = source
    }

    constructor(context: CoroutineContext, block: suspend AwaitPointerEventScope.() -> Unit) {
        this.mode = 0
        this.context = context
        this.block = block
    }

    override suspend fun invoke(receiver: Any?) {
        when (mode) {
            0 -> {
                val scope = receiver as AwaitPointerEventScope
                val context = this.context!!
                while (context.isActive) {
                    try {
                        block!!.invoke(scope)
                        awaitAllPointersUp(scope, PointerEventPass.Final)
                    } catch (e: CancellationException) {
                        // A cancellation while the context is still active ends only this attempt,
                        // which is then retried; once the context is inactive the exception
                        // propagates.
                        if (!context.isActive) {
                            throw e
                        }
                        awaitAllPointersUp(scope, PointerEventPass.Final)
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val scope = receiver as SequenceScope<Any?>
                while (true) {
                    // A null from source ends the sequence, so a null value is never yielded.
                    val value = source!!.invoke() ?: break
                    scope.yield(value)
                }
            }
        }
    }
}
