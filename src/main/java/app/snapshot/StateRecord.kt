package app.snapshot

/** Guards the state records' fields. */
val sync = Any()

/** One snapshot's copy of a state object's value. */
abstract class StateRecord(val snapshotId: Long) {
    /** Copies the value of [value] into this record. */
    abstract fun assign(value: StateRecord)

    // Makes a new record tagged with snapshotId.
    abstract fun create(snapshotId: Long): StateRecord
}
