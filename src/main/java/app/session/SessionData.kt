package app.session

/** One game as played; [timestamp] is when it started. */
data class SessionData(
    val name: String,
    val index: Int,
    val cols: Int,
    val rows: Int,
    val mines: Int,
    val seed: Long,
    val level: Int,
    val score: Int,
    val startedAtMs: Long = System.currentTimeMillis(),
) {
    /**
     * The same as startedAtMs, which defaults to construction time.
     */
    fun timestamp() = startedAtMs
}

/** A recorded game, as stored by PrefsHelper. */
data class SessionEntry(
    val id: String,
    val title: String,
    val levelName: String,
    val timestamp: Long,
    val cols: Int,
    val rows: Int,
    val mines: Int,
    val seed: Long,
    val levelIndex: Int,
    val score: Int,
    val createdAtMs: String,
    val gameVersion: String,
    val solved: Boolean,
)

data class VersionInfo(val name: String, val code: Int)
