// Stand-in for Play services' AbstractSafeParcelable, and the requests on it that carry one string.
package x4

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractSafeParcelable : Parcelable {
    override fun describeContents() = 0
}

open class StringRequest(@JvmField val value: String?) : AbstractSafeParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)
}
