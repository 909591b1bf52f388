package incident

/** An incident of [type] at the place named `names[keys[index]]`. */
class Incident(val type: String, val keys: List<String>, val names: Map<String, String>, val index: Int)

object IncidentTypes {
    /**
     * The emoji shown for each incident type; any other type has no entry here.
     */
    val symbols = mapOf("fire" to "🔥", "theft" to "💰")
}
