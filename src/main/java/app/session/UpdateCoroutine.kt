/*
 * Runs one of two network jobs on target, chosen by variant, and returns the result as Any?.
 * Variant 0 treats target as a SessionManager and returns an access token or null. Any other
 * variant treats target as a Context, streams a downloaded APK into a PackageInstaller session and
 * commits it, returning true, or false if any step throws.
 */
package app.session

import android.content.Context
import android.content.pm.PackageInstaller
import app.auth.SessionManager
import io.github.nunobartolomeudev.bicharada.InstallReceiver
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class UpdateCoroutine(
    private val target: Any,
    private val variant: Int,
) {
    fun run(): Any? {
        if (variant == 0) {
            // Returns a usable access token, refreshing or signing up when the stored one is missing or expiring
            val manager = target as SessionManager

            return runCatching {
                val prefs = manager.prefs
                val tok = prefs.getString("refresh", null)
                // The stored token counts only if its expiry, in epoch seconds, is more than 60
                // seconds away; for example, expires 1000 at now 950 fails because 1000 is not
                // above 1010, so a refresh follows.
                if (tok != null && prefs.getLong("expires", 0) > System.currentTimeMillis() / 1000 + 60) {
                    // This return leaves run() directly from inside runCatching, so no request is
                    // sent.
                    return prefs.getString("access", null)
                }
                val (code, body) = if (tok != null)
                    SessionManager.sendRequest(
                        "POST",
                        "/auth/v1/token?grant_type=refresh_token",
                        JSONObject().put("refresh_token", tok).toString(),
                        null,
                        null
                    )
                else
                    SessionManager.sendRequest("POST", "/auth/v1/signup", "{}", null, null)
                if (code == 200) {
                    SessionManager.saveSession(manager, JSONObject(body))
                    prefs.getString("access", null)
                } else {
                    // Only 4xx responses call signOut; any other non-200 code just yields null.
                    if (code in 400..499) {
                        manager.signOut()
                    }

                    null
                }
            }.getOrNull()
        }

        // Downloads the latest APK and hands it to the package installer
        val context = target as Context
        return runCatching {
            val installer = context.packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
                setAppPackageName(context.packageName)
            }
            val sessionId = installer.createSession(params)
            installer.openSession(sessionId).use { session ->
                try {
                    (URL("${app.compose.UpdateChecker.baseUrl}/app.apk?t=${System.currentTimeMillis()}").openConnection() as HttpURLConnection).inputStream.use { input ->
                        session.openWrite("bicharada.apk", 0, -1).use { output ->
                            input.copyTo(output, bufferSize = 8 * 1024)
                            // fsync forces the written bytes to storage before the session is
                            // committed.
                            session.fsync(output)
                        }
                    }
                } catch (e: Exception) {
                    // A failed download leaves no half-written session behind.
                    session.abandon()
                    // Rethrowing lets the outer runCatching turn the failure into false.
                    throw e
                }
                // The installer reports the session's status through this broadcast to
                // InstallReceiver, keyed by sessionId; FLAG_MUTABLE lets the system add result
                // extras.
                val intentSender = android.app.PendingIntent.getBroadcast(context, sessionId, android.content.Intent(context, InstallReceiver::class.java), android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE).intentSender
                session.commit(intentSender)
                true
            }
        }.getOrDefault(false)
    }
}
