package app.auth

import android.content.SharedPreferences
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** The anonymous session of the auth server: tokens kept in [prefs] under "access", "refresh" and "expires". */
class SessionManager(val prefs: SharedPreferences) {
    /**
     * Removes all three keys in one edit, so no reader sees a partial session; apply writes
     * asynchronously.
     */
    fun signOut() = prefs.edit().remove("access").remove("refresh").remove("expires").apply()

    /**
     * Static helpers. Without expires_at, saveSession stores the current epoch second plus
     * expires_in, e.g. 1000 + 3600 = 4600.
     */
    companion object {
        /** Sends [body] as JSON; answers (code, text), reading the error text on 4xx/5xx instead of throwing. */
        fun sendRequest(method: String, path: String, body: String, bearer: String?, headers: Map<String, String>?): Pair<Int, String> {
            // The "app.auth.url" system property overrides the base, and path is appended
            // unchanged.
            val conn = URL((System.getProperty("app.auth.url") ?: "https://auth.example") + path).openConnection() as HttpURLConnection
            conn.requestMethod = method
            conn.connectTimeout = 8_000
            conn.readTimeout = 8_000
            conn.setRequestProperty("Content-Type", "application/json")
            bearer?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            headers?.forEach(conn::setRequestProperty)
            conn.doOutput = true
            // Kotlin's toByteArray encodes UTF-8, matching the JSON content type.
            conn.outputStream.use { it.write(body.toByteArray()) }
            val code = conn.responseCode
            // On 4xx/5xx the response is read from the error stream, which may be null and then
            // gives "".
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
        }

        /** Stores the tokens of a sign-up or refresh reply; "expires" is in epoch seconds. */
        fun saveSession(manager: SessionManager, json: JSONObject) = manager.prefs.edit()
            .putString("access", json.getString("access_token"))
            .putString("refresh", json.getString("refresh_token"))
            .putLong("expires", json.optLong("expires_at", System.currentTimeMillis() / 1000 + json.optLong("expires_in")))
            .apply()
    }
}
