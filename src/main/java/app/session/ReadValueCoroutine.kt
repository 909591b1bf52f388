/*
 * Variant 0 writes the repository's current state value back through writeValue; any other variant
 * calls fetchAll.
 */
package app.session

import app.data.SessionRepository

class ReadValueCoroutine(
    private val repository: SessionRepository,
    private val variant: Int,
) {
    suspend fun run() {
        if (variant == 0) {
            val newValue = repository.state.value
            repository.writeValue(newValue)
            return
        }

        repository.fetchAll()
    }
}
