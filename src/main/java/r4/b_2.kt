package r4

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** Play services sign-in Storage: the default account and its options, in one prefs file. */
class b_2 private constructor(context: Context) {
    @JvmField val a = ReentrantLock()
    @JvmField val b: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    /** The saved default account's JSON, or null. */
    fun b(): String? = d("defaultGoogleSignInAccount")?.let { d(f("googleSignInAccount", it)) }

    fun d(key: String): String? = a.withLock { b.getString(key, null) }

    companion object {
        private var instance: b_2? = null

        @JvmStatic
        @Synchronized
        fun a(context: Context): b_2 = instance ?: b_2(context.applicationContext).also { instance = it }

        @JvmStatic
        fun f(prefix: String, suffix: String?) = "$prefix:$suffix"
    }
}
