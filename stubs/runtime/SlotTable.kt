// Stand-in for Compose's SlotTable/SlotReader/SlotWriter: five ints a group (key, flags, parent, size, first slot).
package runtime

import collection.MutableObjectList

open class CompositionContext

class CompositionContextHolder(val ref: CompositionContext)

data class OpaqueKey(val key: String)

object GroupKeys {
    @JvmField val Reference: Any = OpaqueKey("reference")
}

class Anchor(var location: Int)

class GroupSourceInformation(val key: Int, val sourceInformation: String?)

// A group's slots hold its object key (OBJECT_KEY), then its aux value (AUX), then its data.
class SlotTable(val groups: IntArray, val slots: Array<Any?>, private val sourceInformation: Map<Int, GroupSourceInformation> = emptyMap()) {
    private val anchors = HashMap<Int, Anchor>()

    /**
     * Locations here never move; Compose shifts anchors when groups are inserted or removed.
     */
    fun anchor(group: Int) = anchors.getOrPut(group) { Anchor(group) }
    fun sourceInformationOf(group: Int) = sourceInformation[group]
    fun hasFlag(group: Int, flag: Int) = groups[group * 5 + 1] and flag != 0
    fun dataSlot(group: Int) = groups[group * 5 + 4] + Integer.bitCount(groups[group * 5 + 1] and (OBJECT_KEY or AUX))

    companion object {
        const val OBJECT_KEY = 0x20000000
        const val AUX = 0x10000000
        const val CONTAINS_MARK = 0x04000000
    }
}

class SlotReader(val table: SlotTable) {
    val groups = table.groups

    fun groupKey(index: Int) = groups[index * 5]
    fun hasObjectKey(index: Int) = table.hasFlag(index, SlotTable.OBJECT_KEY)
    fun containsMark(index: Int) = table.hasFlag(index, SlotTable.CONTAINS_MARK)
    fun groupObjectKey(groups: IntArray, index: Int) = if (groups[index * 5 + 1] and SlotTable.OBJECT_KEY != 0) table.slots[groups[index * 5 + 4]] else null
    fun groupGet(index: Int, slot: Int) = table.slots[table.dataSlot(index) + slot]
    fun parentOf(group: Int) = groups[group * 5 + 2]
    fun anchor(group: Int) = table.anchor(group)
}

// Without a gap buffer a group's address is its index; currentSlot and deferredSlotWrites are where writing stands.
class SlotWriter(private val table: SlotTable) {
    val groups = table.groups
    var closed = false
    var currentParent = -1
    var currentSlot = 0
    var deferredSlotWrites: HashMap<Int, MutableObjectList>? = null

    fun size() = groups.size / 5
    fun groupIndexToAddress(index: Int) = index
    fun parentOf(groups: IntArray, index: Int) = groups[groupIndexToAddress(index) * 5 + 2]
    fun dataIndex(groups: IntArray, address: Int) = groups[address * 5 + 4]
    fun groupSourceInformation(group: Int) = table.sourceInformationOf(group)
    fun anchor(group: Int) = table.anchor(group)
}
