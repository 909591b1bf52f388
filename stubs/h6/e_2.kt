// Stand-in for kotlinx's flow {} block: suspend FlowCollector.() -> Unit.
package h6

typealias e_2 = suspend (u6.e_2) -> Unit
