// Stand-ins for kotlinx's Flow and FlowCollector.
package u6

interface Flow {
    suspend fun collect(collector: FlowCollector)
}

interface FlowCollector {
    suspend fun emit(value: Any?)
}
