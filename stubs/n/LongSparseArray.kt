// Stand-in for androidx.collection's LongSparseArray: keys sorted ascending, a removed slot marked DELETED.
package n

import o.a_2

class q_2(capacity: Int) {
    constructor(marker: Any?) : this(10)

    @JvmField var g = LongArray(capacity)
    @JvmField var h = arrayOfNulls<Any?>(capacity)
    @JvmField var i = 0

    // put
    fun b(key: Long, value: Any?) {
        var index = a_2.b(g, i, key)
        if (index >= 0) {
            h[index] = value
            return
        }
        // Unlike androidx, which first reuses a DELETED slot found at the insertion point, this
        // stub always shifts entries to insert, and it grows to twice plus one.
        if (i == g.size) {
            compact()
            if (i == g.size) {
                g = g.copyOf(i * 2 + 1)
                h = h.copyOf(g.size)
            }
            index = a_2.b(g, i, key)
        }
        index = index.inv()
        g.copyInto(g, index + 1, index, i)
        h.copyInto(h, index + 1, index, i)
        g[index] = key
        h[index] = value
        i++
    }

    // remove
    fun c(key: Long) {
        val index = a_2.b(g, i, key)
        if (index >= 0) h[index] = r_2.a
    }

    private fun compact() {
        var kept = 0
        for (k in 0 until i) {
            if (h[k] !== r_2.a) {
                g[kept] = g[k]
                h[kept++] = h[k]
            }
        }
        h.fill(null, kept, i)
        i = kept
    }
}

object r_2 {
    // DELETED
    @JvmField val a = Any()
}
