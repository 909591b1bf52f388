// Stand-in for Compose's Density.
package o2

interface c_2 {
    val density: Float
}
