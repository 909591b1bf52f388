// Stand-in for material3's ripple node factory, holding its Color packed in a Long.
package f0

class t0_2(@JvmField val c: Long)
