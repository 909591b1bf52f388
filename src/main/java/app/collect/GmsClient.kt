package app.collect

import android.os.IBinder
import android.os.Parcel

/** Play services GmsClient: getService hands out the proxy over the bound service binder. */
class GmsClient(binder: IBinder, descriptor: String) {
    private val service = ServiceProxy(binder, descriptor)

    fun getService(): Any? = service
}

/** AIDL proxy: a call starts with the interface token; an exception written to the reply is rethrown. */
class ServiceProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) {
    /**
     * The caller owns the returned parcel; transactAndReadException recycles it.
     */
    fun obtainAndWriteInterfaceToken(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    fun transactAndReadException(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            // Flags 0 make a blocking two-way call.
            remote.transact(code, data, reply, 0)
            // Rethrows an exception the remote side wrote; finally still recycles both parcels.
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
