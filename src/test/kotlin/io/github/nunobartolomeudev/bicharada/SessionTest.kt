/*
 * Tests app start-up, session storage, access tokens, the install receiver and the update check
 * against a local HTTP server. StandInFixture starts a fresh StandInServer before each test and
 * stops it after. standIn() points app.update.url and app.auth.url at that server, so when a test
 * sets one of them to DOWN, the next @Before undoes it. SessionTest needs Robolectric for Android
 * classes and logs, while UpdateCheckTest is plain JUnit.
 */
package io.github.nunobartolomeudev.bicharada

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import app.auth.SessionManager
import app.compose.*
import app.data.SessionRepository
import app.session.*
import app.util.PrefsHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.StandInServer

/**
 * Loopback port 1, where the tests expect every request to fail; pointing a URL property here acts
 * as an unreachable server.
 */
private const val DOWN = "http://127.0.0.1:1"

open class StandInFixture {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = standIn()
    }

    /**
     * JUnit runs this even after a failed test, so each test's server is stopped.
     */
    @After
    fun stopServer() = server.stop()
}

@RunWith(RobolectricTestRunner::class)
class SessionTest : StandInFixture() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * All repositories in a test share this file, so a repository built later reads what an
     * earlier one wrote.
     */
    private val prefs = app.getSharedPreferences("sessions", Context.MODE_PRIVATE)

    private fun game(name: String, index: Int) = SessionData(name, index, 5, 6, 4, 42L, 2, 130)

    @Test
    fun startLoadsSessionsGetsTokenAndInstallsNewerVersion() = runBlocking {
        CreateSessionCoroutine(SessionRepository(prefs), 0, game("easy", 2)).run()
        CreateSessionCoroutine(SessionRepository(prefs), 1, game("hard", 0)).run()
        val log = launch()
        // The MainActivity lines must come in exactly this order, with no others; substringAfter
        // strips the prefix that launch() adds, so "MainActivity: token obtained" becomes "token
        // obtained".
        assertEquals(
            listOf("sessions loaded: 1, level 'hard'", "token obtained", "newer version: 1.2.0", "install session committed: true"),
            log.filter { it.startsWith("MainActivity") }.map { it.substringAfter(": ") },
        )
        // single() fails unless exactly one install session exists, and that session must be for
        // the app's own package.
        assertEquals(app.packageName, app.packageManager.packageInstaller.allSessions.single().appPackageName)
        assertTrue(log.last().startsWith("InstallReceiver")) // the installer's answer reached the manifest's receiver
    }

    @Test
    fun playedGamesAreStoredAndReadBackByANewRepository() = runBlocking {
        val repository = SessionRepository(prefs)
        CreateSessionCoroutine(repository, 0, game("easy", 2)).run()
        CreateSessionCoroutine(repository, 0, game("hard", -1)).run()
        // Index 2 gives the title "easy-3", and index -1 gives "endless-hard".
        assertEquals(listOf("easy-3", "endless-hard"), repository.sessions.value.map { it.title })
        val fresh = SessionRepository(prefs)
        ReadValueCoroutine(fresh, 1).run()
        assertEquals(repository.getEntries(), fresh.getEntries())
        // never a partial list
        prefs.edit().putString("sessions", prefs.getString("sessions", null)!!.dropLast(1) + ",{\"id\":\"x\"}]").commit()
        // Dropping the closing bracket and appending an entry with only an id turns [{…}] into
        // [{…},{"id":"x"}]; loadList must then return an empty list rather than the valid entries.
        assertEquals(emptyList<Any>(), PrefsHelper.loadList(prefs))
    }

    @Test
    fun currentLevelIsSetAndReStored() = runBlocking {
        val repository = SessionRepository(prefs)
        CreateSessionCoroutine(repository, 1, game("hard", 0)).run()
        assertEquals("hard", repository.state.value)
        prefs.edit().putString("value", "medium").commit()
        ReadValueCoroutine(repository, 0).run()
        // The value was changed to "medium" outside the repository, yet reading restores "hard",
        // so the repository's state overwrites the stored value.
        assertEquals("hard", prefs.getString("value", null))
    }

    @Test
    fun accessTokenIsSignedUpCachedRefreshedAndDropped() {
        val manager = SessionManager(app.getSharedPreferences("auth", Context.MODE_PRIVATE))
        fun token() = UpdateCoroutine(manager, 0).run() as String?
        fun expire(refresh: String? = manager.prefs.getString("refresh", null)) =
            manager.prefs.edit().putString("refresh", refresh).putLong("expires", 0).commit()
        val first = token()!!
        assertTrue(first.matches(Regex("[0-9a-f]{48}")))
        assertEquals(first, token())
        // An expiry of 0 forces the next call to refresh, which must give a new token.
        expire()
        assertNotEquals(first, token()!!)
        // A refresh token the server rejects yields null and is deleted.
        expire("bogus")
        assertNull(token())
        assertNull(manager.prefs.getString("refresh", null))
        assertNotNull(token()) // signs up again
        // With the auth server unreachable, an expired token also yields null, but unlike a
        // rejection the refresh token is kept.
        System.setProperty("app.auth.url", DOWN)
        expire()
        assertNull(token())
        assertNotNull(manager.prefs.getString("refresh", null))
    }

    @Test
    fun installFailsWithoutDownloadAndReceiverHandlesStatuses() {
        System.setProperty("app.update.url", DOWN)
        // Nothing can be downloaded from the unreachable update URL, so the install run reports
        // false.
        assertEquals(false, UpdateCoroutine(app, 1).run())
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        InstallReceiver().onReceive(app, status(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(confirm.action, started.action)
        // The app context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        InstallReceiver().onReceive(app, status(PackageInstaller.STATUS_FAILURE_INVALID).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "bad apk"))
        assertNull(shadowOf(app).nextStartedActivity)
        // STATUS_FAILURE_INVALID is 4; on this failure the receiver logs the code and the message
        // and starts nothing.
        assertEquals("install status 4 bad apk", ShadowLog.getLogsForTag("InstallReceiver").single().msg)
    }

    private fun status(status: Int) = Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
}

class UpdateCheckTest : StandInFixture() {
    @Test
    fun newerVersionIsFoundOnlyWhenPublishedAndNewer() = runBlocking {
        assertEquals(VersionInfo("1.2.0", 29882510), UpdateChecker.fetchVersionInfo())
        val folder = Files.createTempDirectory("updates").toFile()
        File(folder, "version.json").writeText("{\"name\":\"0.1.0\",\"code\":29882509}")
        // standIn(folder) repoints both URLs at a second server, whose version.json (code
        // 29882509) must not count as newer.
        val same = standIn(folder)
        assertNull(UpdateChecker.fetchVersionInfo())
        same.stop()
        System.setProperty("app.update.url", DOWN)
        assertNull(UpdateChecker.fetchVersionInfo())
    }

    @Test
    fun reachableOnlyOnA200() = runBlocking {
        assertTrue(UpdateChecker.isReachable())
        val target = System.getProperty("app.update.url")
        val redirect = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers every path with a bodiless 302 to the live server's version.json, and
        // isReachable must count that as unreachable.
        redirect.createContext("/") { it.responseHeaders.add("Location", "$target/version.json"); it.sendResponseHeaders(302, -1); it.close() }
        redirect.start()
        System.setProperty("app.update.url", "http://127.0.0.1:${redirect.address.port}")
        assertFalse(UpdateChecker.isReachable())
        redirect.stop(0)
        System.setProperty("app.update.url", DOWN)
        assertFalse(UpdateChecker.isReachable())
    }

    @Test
    fun statePredicates() = with(UpdateChecker) {
        assertTrue(AppState.ShutDown.isShutDown())
        assertFalse(AppState.Running.isShutDown())
        assertFalse(UpdatePhase.START.isNotStart())
        assertTrue(UpdatePhase.CHECKING.isNotStart())
    }
}
