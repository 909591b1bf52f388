package app.compose

/** A readable state (Compose State). */
interface State {
    val value: Any?
}

/** Compose MutableState: a read is recorded by the DerivedState that is computing; a change bumps [version]. */
open class MutableState(initial: Any?) : State {
    var version = 0
        private set

    override var value: Any? = initial
        get() {
            // A read is recorded only while a DerivedState computes; otherwise the ThreadLocal is
            // null.
            DerivedState.reads.get()?.add(this)
            return field
        }
        set(v) {
            // Setting an equal value leaves version alone, so dependents keep their cache.
            if (v != field) {
                field = v
                version++
            }
        }
}

/** Compose derivedStateOf: computed lazily, cached until a state read by the last computation changes. */
class DerivedState(private val calculation: () -> Any?) : State {
    private var dependencies: Map<MutableState, Int>? = null
    private var cached: Any? = null

    override val value: Any?
        get() {
            // No dependencies yet, or any changed version, forces recomputation.
            if (dependencies?.all { (state, version) -> state.version == version } != true) {
                // A nested computation records into its own set; the outer set is restored
                // afterwards.
                val outer = reads.get()
                val seen = HashSet<MutableState>()
                reads.set(seen)
                try {
                    cached = calculation()
                } finally {
                    reads.set(outer)
                }
                // Versions are taken after the calculation, so a write during it is not seen as a
                // change.
                dependencies = seen.associateWith { it.version }
            }
            return cached
        }

    companion object {
        internal val reads = ThreadLocal<MutableSet<MutableState>?>()
    }
}

object StateFactory {
    @JvmStatic
    fun newMutableState(value: Any?) = MutableState(value)
}
