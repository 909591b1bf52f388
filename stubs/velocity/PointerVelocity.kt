// Stand-in for Compose's VelocityTracker (keeps the samples only).
package velocity

class PointerVelocity {
    /** (time in ms, packed position) pairs. */
    val samples = ArrayList<Pair<Long, Long>>()

    fun addPosition(timeMillis: Long, position: Long) {
        samples += timeMillis to position
    }
}
