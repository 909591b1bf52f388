// Stand-ins for kotlinx's Flow and FlowCollector.
package u6

interface d_2 {
    suspend fun b(collector: e_2)
}

interface e_2 {
    suspend fun a(value: Any?)
}
