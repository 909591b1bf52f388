/*
 * Runs one of two session jobs chosen by variant: variant 0 records a new unsolved entry built
 * from sessionData and persists the list, and any other value writes sessionData.name.
 */
package app.session

import java.time.Instant
import java.util.UUID
import app.data.SessionRepository
import app.util.PrefsHelper

class CreateSessionCoroutine(
    private val repository: SessionRepository,
    private val variant: Int,
    private val sessionData: SessionData,
) {
    suspend fun run() {
        if (variant == 0) {
            val list = repository.getEntries()
            // A negative index marks an endless session; otherwise the zero-based index is shown
            // one-based, so name "easy" with index 2 gives "easy-3" and index -1 gives
            // "endless-easy".
            val title = if (sessionData.index < 0) "endless-${sessionData.name}" else "${sessionData.name}-${sessionData.index + 1}"
            
            val entry = SessionEntry(
                id = UUID.randomUUID().toString(),
                title = title,
                levelName = sessionData.name,
                timestamp = sessionData.timestamp(),
                cols = sessionData.cols,
                rows = sessionData.rows,
                mines = sessionData.mines,
                seed = sessionData.seed,
                levelIndex = sessionData.level,
                score = sessionData.score,
                createdAtMs = Instant.now().toString(),
                gameVersion = "0.1.0",
                solved = false
            )
            // The new entry goes last, after all entries fetched from the repository.
            repository.setEntries((list + entry))
            PrefsHelper.saveList(repository.prefs, repository.getEntries())
            repository.commit()
            repository.flush()
            return
        }

        repository.writeValue(sessionData.name)
    }
}
