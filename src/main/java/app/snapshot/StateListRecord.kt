/*
 * A snapshot record holding a StateList with size and version counters; assign copies all three
 * under sync, while create shares only the list.
 */
package app.snapshot

import app.collections.StateList

class StateListRecord(snapshotId: Long, list: StateList) :
    StateRecord(snapshotId) {
    @JvmField
    var list: StateList = list

    override fun assign(value: StateRecord) = synchronized(sync) {
        list = (value as StateListRecord).list
        size = value.size
        version = value.version
    }

    override fun create(snapshotId: Long): StateRecord =
        StateListRecord(snapshotId, list)

    var size = 0
    var version = 0
}
