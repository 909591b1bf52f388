// Stand-in for a Play services callback binder (AIDL stub).
package h5

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource

// The remote side answers with a status code and, on success, the result; either completes the task.
open class TaskCallbackBinder(private val completion: TaskCompletionSource<Any?>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        val status = data.readInt()
        if (status == 0) completion.setResult(data.readValue(javaClass.classLoader)) else completion.setException(ApiException(Status(status)))
        return true
    }
}
