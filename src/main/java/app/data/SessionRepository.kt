package app.data

import android.content.SharedPreferences
import app.session.SessionEntry
import app.util.PrefsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The recorded games and the current level name, kept in memory and stored in [prefs]. */
class SessionRepository(val prefs: SharedPreferences) {
    private var list = emptyList<SessionEntry>()
    /**
     * Starts with the same empty list; setEntries changes nothing observers see until commit.
     */
    private val published = MutableStateFlow(list)
    private val value = MutableStateFlow("")

    /** The list as last committed, for observers. */
    val sessions: StateFlow<List<SessionEntry>> = published
    val state: StateFlow<String> = value

    fun getEntries() = list

    fun setEntries(list: List<SessionEntry>) {
        this.list = list
    }

    fun commit() {
        published.value = list
    }

    /** Blocks until the queued writes are stored. */
    fun flush() = prefs.edit().commit()

    fun writeValue(value: String) {
        this.value.value = value
        // Memory is updated first; the stored copy is written asynchronously.
        prefs.edit().putString("value", value).apply()
    }

    fun fetchAll() {
        list = PrefsHelper.loadList(prefs)
        value.value = prefs.getString("value", "")!!
        // Publishes after both loads, so observers see the list just read.
        commit()
    }
}
