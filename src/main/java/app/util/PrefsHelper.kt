/*
 * Serializes session entries to a JSON array string under one key and reads them back field by
 * field, using the same field names in both directions.
 */
package app.util

import android.content.SharedPreferences
import app.session.SessionEntry
import org.json.JSONArray
import org.json.JSONObject

/** Stores the recorded games as one JSON array under "sessions". */
object PrefsHelper {
    fun saveList(prefs: SharedPreferences, list: List<SessionEntry>) {
        val array = JSONArray()
        list.forEach {
            array.put(
                JSONObject().put("id", it.id).put("title", it.title).put("levelName", it.levelName)
                    .put("timestamp", it.timestamp).put("cols", it.cols).put("rows", it.rows).put("mines", it.mines)
                    .put("seed", it.seed).put("levelIndex", it.levelIndex).put("score", it.score)
                    .put("createdAtMs", it.createdAtMs).put("gameVersion", it.gameVersion).put("solved", it.solved)
            )
        }
        // The previous string is replaced whole and apply writes asynchronously; an empty list
        // stores "[]".
        prefs.edit().putString("sessions", array.toString()).apply()
    }

    /** A missing, corrupt or mistyped entry gives an empty list, never a partial one. */
    fun loadList(prefs: SharedPreferences): List<SessionEntry> = runCatching {
        // An absent key reads as an empty array, so a first run loads no entries without raising
        // an exception.
        val array = JSONArray(prefs.getString("sessions", null) ?: "[]")
        List(array.length()) {
            val o = array.getJSONObject(it)
            // Argument order follows the SessionEntry constructor, and each key matches a name
            // that saveList writes. Renaming a key on one side without the other makes every
            // stored entry fail to load.
            SessionEntry(
                o.getString("id"), o.getString("title"), o.getString("levelName"), o.getLong("timestamp"),
                o.getInt("cols"), o.getInt("rows"), o.getInt("mines"), o.getLong("seed"), o.getInt("levelIndex"),
                o.getInt("score"), o.getString("createdAtMs"), o.getString("gameVersion"), o.getBoolean("solved"),
            )
        }
    }.getOrDefault(emptyList())
}
