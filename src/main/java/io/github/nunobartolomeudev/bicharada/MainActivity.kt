/*
 * At creation, opens two private preference files and starts one background thread that runs the
 * start-up steps in order under runBlocking. The steps are: read the stored sessions into the
 * repository, get a token from the session manager, fetch the published version info, and run the
 * install step only when a version came back. Each outcome is logged under one tag. The thread is
 * kept in a field so it can be reached after onCreate returns.
 */
package io.github.nunobartolomeudev.bicharada

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.auth.SessionManager
import app.compose.UpdateChecker
import app.data.SessionRepository
import app.session.ReadValueCoroutine
import app.session.UpdateCoroutine
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/** Loads the stored games, gets an access token and installs a newer version if one is published. */
class MainActivity : Activity() {
    /** The start-up network work, off the main thread. */
    lateinit var startup: Thread

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = SessionRepository(getSharedPreferences("sessions", MODE_PRIVATE))
        val manager = SessionManager(getSharedPreferences("auth", MODE_PRIVATE))
        // runBlocking inside a plain thread lets the suspending steps run one after another
        // without blocking the main thread.
        startup = thread {
            runBlocking {
                ReadValueCoroutine(repository, 1).run()
                Log.i(TAG, "sessions loaded: ${repository.getEntries().size}, level '${repository.state.value}'")
                // Runs only after the sessions have been read, so the size and state logged just
                // above come from this start-up run.
                val token = UpdateCoroutine(manager, 0).run()
                Log.i(TAG, if (token != null) "token obtained" else "no token")
                val version = UpdateChecker.fetchVersionInfo()
                Log.i(TAG, "newer version: ${version?.name ?: "none"}")
                if (version != null) {
                    // Reached only when fetchVersionInfo returned non-null; the logged value is
                    // whatever the install coroutine's run returns.
                    Log.i(TAG, "install session committed: ${UpdateCoroutine(applicationContext, 1).run()}")
                }
            }
        }
    }

    private companion object {
        const val TAG = "MainActivity"
    }
}
