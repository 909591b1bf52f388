// Stand-in for Compose foundation's Arrangement, Row/Column measure policies and Spacer.
package layout

import runtime.CompositionWriter
import ui.Alignment
import ui.Modifier

data class Arrangement(val name: String, val spacing: Int = 0)

/** [kind] is "Row" or "Column"; nothing is measured. */
data class MeasurePolicy(val kind: String, val arrangement: Arrangement, val alignment: Alignment)

object Arrangements {
    val start = Arrangement("Start")
    val top = Arrangement("Top")
    fun spacedBy(dp: Int) = Arrangement("SpacedBy", dp)
}

object RowPolicies {
    /**
     * Ignores composer and changed, whereas Compose may remember the policy through the composer.
     */
    fun rowMeasurePolicy(horizontal: Arrangement, vertical: Alignment, composer: CompositionWriter, changed: Int) =
        MeasurePolicy("Row", horizontal, vertical)
}

object ColumnPolicies {
    /**
     * Likewise ignores composer and changed.
     */
    fun columnMeasurePolicy(vertical: Arrangement, horizontal: Alignment, composer: CompositionWriter, changed: Int) =
        MeasurePolicy("Column", vertical, horizontal)
}

object Spacers {
    fun spacer(composer: CompositionWriter, modifier: Modifier) = composer.emit("Spacer", "modifier" to modifier)
}
