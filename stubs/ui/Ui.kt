// Stand-in for Compose UI's Modifier chain and Alignment.
package ui

class Modifier(val elements: List<Any>) {
    fun then(element: Any) = Modifier(elements + element)
}

object EmptyModifier {
    val instance = Modifier(emptyList())
}

data class Alignment(val name: String)

object Alignments {
    val centerVertically = Alignment("CenterVertically")
    val start = Alignment("Start")
}
