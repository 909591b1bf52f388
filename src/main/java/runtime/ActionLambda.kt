package runtime

import settings.SettingsState

/** A click action; kind 8 selects the language [b] in the settings [a]. */
class ActionLambda(val kind: Int, val a: Any?, val b: Any?) : () -> Unit {
    override fun invoke() {
        if (kind != 8) throw UnsupportedOperationException("ActionLambda kind $kind")
        (a as SettingsState).language.value = b as String
    }
}
