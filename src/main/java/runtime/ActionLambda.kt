package runtime

import settings.SettingsState

/** A click action; kind 8 selects the language [value] in the settings [target]. */
class ActionLambda(val kind: Int, val target: Any?, val value: Any?) : () -> Unit {
    override fun invoke() {
        // Only kind 8 is handled. A target or value of the wrong type throws ClassCastException.
        if (kind != 8) throw UnsupportedOperationException("ActionLambda kind $kind")
        (target as SettingsState).language.value = value as String
    }
}
