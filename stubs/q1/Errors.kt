// Stand-in for Compose's precondition report; it logs a warning instead of throwing.
package q1

import android.util.Log

object Errors {
    @JvmStatic
    fun report(message: String) {
        Log.w("Compose", message)
    }
}
