package app.support

import runtime.GroupSourceInformation
import runtime.SlotReader
import runtime.SlotWriter

// Turns a walk from a group up to the root into frames: the group's source information and the slot offset
// (first frame) or the anchor of the child the walk came from.
class TraceBuilder private constructor() {
    /**
     * Neither constructor keeps anything from its argument.
     */
    constructor(reader: SlotReader) : this()
    constructor(writer: SlotWriter) : this()

    val trace = ArrayList<Any?>()

    fun add(sourceInformation: GroupSourceInformation?, data: Any?) {
        // Groups without source information add no frame, so the trace can be shorter than the
        // walk.
        if (sourceInformation != null) trace.add(Frame(sourceInformation.sourceInformation, data))
    }

    data class Frame(val sourceInformation: String?, val data: Any?)
}
