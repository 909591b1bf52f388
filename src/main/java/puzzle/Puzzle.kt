package puzzle

// One clue of the logic puzzle: a type tag and two items (a name, an animal or a number as text).
data class Clue(val type: String, val item1: String, val item2: String)

/**
 * This is not a data class and holds arrays, so two puzzles are equal only when they are the same
 * instance.
 */
class Puzzle(
    val numPeople: Int,
    val startTime: Int,
    val clock: String,
    val roomSizes: IntArray,
    val names: List<String>,
    val animals: List<String>,
    val solution: IntArray,
    val rules: List<Clue>,
    val friendlyDifficulty: Int,
    val rerunCount: Int
)
