// Stand-ins for AndroidX Fragment's FragmentManager, FragmentStore, LaunchedFragmentInfo, Fragment and FragmentActivity.
package x3

import android.content.Intent
import java.util.ArrayDeque

class z_2 {
    // Fragments that started an activity for a result, oldest first.
    @JvmField val C = ArrayDeque<w_2>()
    @JvmField val c = FragmentStore()
    @JvmField var stateSaved = false

    // noteStateNotSaved
    fun M() {
        stateSaved = false
    }
}

class FragmentStore {
    private val active = HashMap<String, m_2>()

    fun makeActive(fragment: m_2) {
        active[fragment.who] = fragment
    }

    fun g(who: String): m_2? = active[who]
}

class w_2(@JvmField val f: String, @JvmField val g: Int)

open class m_2(@JvmField val who: String) {
    // onActivityResult
    open fun t(requestCode: Int, resultCode: Int, data: Intent?) {}
}

class o_2(@JvmField val i: z_2)
