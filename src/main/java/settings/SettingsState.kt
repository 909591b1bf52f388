package settings

import app.compose.MutableState

/** [language] holds the chosen language code; "" follows the system language. */
class SettingsState(initialLanguage: String = "") {
    /**
     * Kept in a MutableState so readers see each newly chosen code.
     */
    val language = MutableState(initialLanguage)
}
