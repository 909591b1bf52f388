package app.session

import app.data.SessionRepository

class ReadValueCoroutine(
    private val repository: SessionRepository,
    private val variant: Int,
) {
    suspend fun run() {
        val repo = repository
        if (variant == 0) {
            val newValue = repo.state.value
            repo.writeValue(newValue)
            return
        }

        repo.fetchAll()
    }
}
