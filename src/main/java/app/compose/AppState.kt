/*
 * Two-valued sealed state, Running or ShutDown, plus a three-step update phase enum.
 */
package app.compose

sealed interface AppState {
    data object Running : AppState
    data object ShutDown : AppState
}

enum class UpdatePhase { START, CHECKING, INSTALLING }
