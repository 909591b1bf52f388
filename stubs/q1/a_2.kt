// Stand-in for Compose's precondition report; it logs a warning instead of throwing.
package q1

import android.util.Log

object a_2 {
    @JvmStatic
    fun b(message: String) {
        Log.w("Compose", message)
    }
}
