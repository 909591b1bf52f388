// Stand-in for Compose foundation's SelectableKt (Modifier.selectable).
package androidx.compose.foundation.selection

import semantics.RoleType
import ui.Modifier

class Selectable(val selected: Boolean, val role: RoleType, val onClick: () -> Unit)

object SelectableKt {
    /**
     * Only records its arguments; Compose's selectable adds click handling.
     */
    fun selectable(modifier: Modifier, selected: Boolean, role: RoleType, onClick: () -> Unit) =
        modifier.then(Selectable(selected, role, onClick))
}
