// Stand-in for Compose's precondition helpers.
package errors

object Preconditions {
    @JvmStatic
    fun illegalState(message: String) = IllegalStateException(message)
}
