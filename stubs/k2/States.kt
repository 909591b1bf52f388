// Stand-ins for Compose's ImmutableBool state and the emoji-loaded InitCallback.
package k2

import app.compose.o1_2
import app.compose.x2_2

class k_2(override val value: Boolean) : x2_2

class g_2(private val state: o1_2, private val owner: r4.i_2) : u3.InitCallback {
    override fun onInitialized() {
        state.value = true
        owner.g = k_2(true)
    }

    override fun onFailed(throwable: Throwable?) {
        owner.g = k_2(false)
    }
}
