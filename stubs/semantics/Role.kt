// Stand-in for Compose's semantics Role.
package semantics

data class RoleType(val value: Int)
