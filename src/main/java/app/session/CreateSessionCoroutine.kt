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
        val repo = repository
        if (variant == 0) {
            val list = repo.getEntries()
            val data = sessionData
            val title = if (data.index < 0) "endless-${data.name}" else "${data.name}-${data.index + 1}"
            
            val entry = SessionEntry(
                id = UUID.randomUUID().toString(),
                title = title,
                levelName = data.name,
                timestamp = data.timestamp(),
                cols = data.cols,
                rows = data.rows,
                mines = data.mines,
                seed = data.seed,
                levelIndex = data.level,
                score = data.score,
                createdAtMs = Instant.now().toString(),
                gameVersion = "0.1.0",
                solved = false
            )
            repo.setEntries((list + entry))
            PrefsHelper.saveList(repo.prefs, repo.getEntries())
            repo.commit()
            repo.flush()
            return
        }

        repo.writeValue(sessionData.name)
    }
}
