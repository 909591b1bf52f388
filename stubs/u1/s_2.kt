// Stand-in for Compose's PositionCalculator.
package u1

fun interface s_2 {
    // screenToLocal
    fun C(positionOnScreen: Long): Long
}
