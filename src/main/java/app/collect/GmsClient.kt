package app.collect

import android.os.IBinder
import android.os.Parcel

/** Play services GmsClient: getService hands out the proxy over the bound service binder. */
class p1_2(binder: IBinder, descriptor: String) {
    private val service = q1_2(binder, descriptor)

    fun q(): Any? = service
}

/** AIDL proxy: a call starts with the interface token; an exception written to the reply is rethrown. */
class q1_2(@JvmField val a: IBinder, @JvmField val b: String) {
    fun b(): Parcel = Parcel.obtain().apply { writeInterfaceToken(this@q1_2.b) }

    fun c(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            a.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
