// Stand-ins for androidx.activity's ActivityResultCallback and ActivityResult.
package e

import android.content.Intent

interface c_2 {
    fun a(o1: Any?)
}

class b_2(@JvmField val f: Int, @JvmField val g: Intent?)
