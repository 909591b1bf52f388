package io.github.nunobartolomeudev.bicharada

import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.StandInServer

/** Starts a stand-in server on [folder] and points both host settings at it. */
fun standIn(folder: File = File("stubs/updates")) = StandInServer(0, folder).also {
    // start() returns the bound port. Port 0 lets the system pick a free one.
    val url = "http://127.0.0.1:${it.start()}"
    System.setProperty("app.update.url", url)
    System.setProperty("app.auth.url", url)
}

/** Launches MainActivity, waits for its start-up work and the installer's answer; returns the app's log. */
fun launch(): List<String> {
    // join waits for the start-up job. Idling the main looper then delivers the installer's
    // broadcast to InstallReceiver.
    Robolectric.buildActivity(MainActivity::class.java).setup().get().startup.join()
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowLog.getLogs().filter { it.tag == "MainActivity" || it.tag == "InstallReceiver" }.map { "${it.tag}: ${it.msg}" }
}

/** The README's start command (not a test: the plain test run skips this class). */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = standIn()
        launch().forEach(::println)
        server.stop()
    }
}
