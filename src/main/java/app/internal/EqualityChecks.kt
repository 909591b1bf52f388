/*
 * Static equality helper that accepts nulls and delegates to Kotlin's == operator.
 */
package app.internal

object EqualityChecks {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?) = a == b
}
