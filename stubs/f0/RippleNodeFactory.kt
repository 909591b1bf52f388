// Stand-in for material3's ripple node factory, holding its Color packed in a Long.
package f0

class RippleNodeFactory(@JvmField val color: Long)
