package app.compose

import app.session.VersionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object UpdateChecker {

    /**
     * Only a fetched code strictly greater than this one counts as an update: 29882510 is
     * returned, while 29882509 gives null.
     */
    const val CURRENT_CODE = 29882509

    /**
     * The property is read on every access, so a value set at runtime applies to the next request.
     */
    val baseUrl: String get() = System.getProperty("app.update.url") ?: "https://updates.example"

    fun AppState.isShutDown() = this == AppState.ShutDown

    // Returns the published version only when it is newer than this build; null on any failure.
    suspend fun fetchVersionInfo(): VersionInfo? = withContext(Dispatchers.IO) {
        runCatching {
            // The timestamp makes each request URL distinct, so caches keyed on the URL cannot
            // serve an older copy.
            val conn = (URL("$baseUrl/version.json?t=${System.currentTimeMillis()}").openConnection() as HttpURLConnection)
                .apply { connectTimeout = 8_000; readTimeout = 8_000 }
            // A non-JSON body or a missing "name" or "code" throws, and runCatching turns that
            // into null.
            val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            VersionInfo(name = json.getString("name"), code = json.getInt("code"))
        }.getOrNull()?.takeIf { it.code > CURRENT_CODE }
    }

    suspend fun isReachable(): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val conn = (URL("$baseUrl/version.json")
                .openConnection() as HttpURLConnection)
                .apply { connectTimeout = 8_000; instanceFollowRedirects = false }
            // Redirects are not followed, so any 3xx reply counts as unreachable.
            try { conn.responseCode == 200 } finally { conn.disconnect() }
        }.getOrDefault(false)
    }

    fun UpdatePhase.isNotStart() = this != UpdatePhase.START
}
