// Stand-in for Compose's TypefaceDirtyTrackerLinkedList.
package fontcache

import font.TypefaceResult

/** Keeps [result]'s value as it was when the entry was made, chained onto [next]. */
class FontCacheEntry(result: TypefaceResult, val next: FontCacheEntry?) {
    val value = result.value
}
