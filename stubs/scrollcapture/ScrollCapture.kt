// Stand-in for Compose's ScrollCaptureCandidate and the visitor's candidate sink.
package scrollcapture

import geometry.IntRect
import node.NodeCoordinator
import semantics.SemanticsNode

fun interface CandidateCollector {
    fun add(candidate: ScrollCaptureCandidate)
}

class ScrollCaptureCandidate(val node: SemanticsNode, val depth: Int, val viewportBoundsInWindow: IntRect, val coordinates: NodeCoordinator)
