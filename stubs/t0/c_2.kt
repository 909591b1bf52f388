// Stand-in for Kotlin's createFailure.
package t0

object c_2 {
    @JvmStatic
    fun l(e: Throwable): Any = Result.failure<Any?>(e)
}
