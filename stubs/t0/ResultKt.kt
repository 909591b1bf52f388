// Stand-in for Kotlin's createFailure.
package t0

object ResultKt {
    @JvmStatic
    fun createFailure(e: Throwable): Any = Result.failure<Any?>(e)
}
