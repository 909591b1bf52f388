// Stand-in for a Play services callback binder (AIDL stub).
package h5

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

// The remote side answers with a status code and, on success, the result; either completes the task.
open class b_2(private val completion: q5.c_2) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        val status = data.readInt()
        if (status == 0) completion.setResult(data.readValue(javaClass.classLoader)) else completion.setException(ApiException(Status(status)))
        return true
    }
}
