// Stand-in for Compose's Density.
package o2

interface Density {
    val density: Float
}
