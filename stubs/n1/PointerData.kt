// Stand-ins for Compose's PointerInputEventData, PointerInputData and PointerInputChange. Offsets are packed Longs.
package n1

class n_2(
    @JvmField val a: Long, // id
    @JvmField val b_3: Long, // uptime
    @JvmField val c: Long, // positionOnScreen
    @JvmField val d: Long, // position
    @JvmField val e: Boolean, // down
    @JvmField val f: Float, // pressure
    @JvmField val g: Int, // type
    @JvmField val i: List<*>, // historical
    @JvmField val j: Long, // scrollDelta
    @JvmField val k: Long, // originalEventPosition
)

class m_2(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Boolean)

class l_2(
    val id: Long,
    val uptimeMillis: Long,
    val position: Long,
    val pressed: Boolean,
    val pressure: Float,
    val previousUptimeMillis: Long,
    val previousPosition: Long,
    val previousPressed: Boolean,
    val type: Int,
    val historical: List<*>,
    val scrollDelta: Long,
    val originalEventPosition: Long,
)
