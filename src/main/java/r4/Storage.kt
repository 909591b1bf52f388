package r4

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** Play services sign-in Storage: the default account and its options, in one prefs file. */
class Storage private constructor(context: Context) {
    @JvmField val lock = ReentrantLock()
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    /** The saved default account's JSON, or null. */
    fun getSavedDefaultGoogleSignInAccount(): String? =
        getFromStore("defaultGoogleSignInAccount")?.let { getFromStore(storeKey("googleSignInAccount", it)) }

    /**
     * Every read takes lock.
     */
    fun getFromStore(key: String): String? = lock.withLock { prefs.getString(key, null) }

    companion object {
        private var instance: Storage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Storage = instance ?: Storage(context.applicationContext).also { instance = it }

        @JvmStatic
        fun storeKey(prefix: String, suffix: String?) = "$prefix:$suffix"
    }
}
