// Stand-in for Compose's ColorProducer: a Color packed in a Long.
package b1

interface s_2 {
    fun d(): Long
}
