// Stand-in for androidx.collection's ContainerHelpers.
package o

object a_2 {
    // The index of value in array[0 until size], else ~insertionPoint.
    @JvmStatic
    fun b(array: LongArray, size: Int, value: Long) = java.util.Arrays.binarySearch(array, 0, size, value)
}
