// Stand-ins for AndroidX Fragment's FragmentManager, FragmentStore, LaunchedFragmentInfo, Fragment and FragmentActivity.
package x3

import android.content.Intent
import java.util.ArrayDeque

class FragmentManager {
    // Fragments that started an activity for a result, oldest first.
    @JvmField val launchedFragments = ArrayDeque<LaunchedFragmentInfo>()
    @JvmField val fragmentStore = FragmentStore()
    @JvmField var stateSaved = false

    fun noteStateNotSaved() {
        stateSaved = false
    }
}

class FragmentStore {
    private val active = HashMap<String, Fragment>()

    fun makeActive(fragment: Fragment) {
        active[fragment.who] = fragment
    }

    fun findFragmentByWho(who: String): Fragment? = active[who]
}

class LaunchedFragmentInfo(@JvmField val who: String, @JvmField val requestCode: Int)

open class Fragment(@JvmField val who: String) {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

class FragmentActivity(@JvmField val fragments: FragmentManager)
