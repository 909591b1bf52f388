// Stand-ins for Compose's ImmutableBool state and the emoji-loaded InitCallback.
package k2

import app.compose.MutableState
import app.compose.State

class ImmutableBool(override val value: Boolean) : State

class LoadStateCallback(private val state: MutableState, private val owner: r4.i_2) : u3.InitCallback {
    override fun onInitialized() {
        state.value = true
        owner.g = ImmutableBool(true)
    }

    override fun onFailed(throwable: Throwable?) {
        owner.g = ImmutableBool(false)
    }
}
