// Stand-ins for androidx.activity's ActivityResultCallback and ActivityResult.
package e

import android.content.Intent

interface ActivityResultCallback {
    fun onActivityResult(o1: Any?)
}

class ActivityResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)
