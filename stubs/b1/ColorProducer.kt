// Stand-in for Compose's ColorProducer: a Color packed in a Long.
package b1

interface ColorProducer {
    operator fun invoke(): Long
}
