// Stand-in for Play services' parcel helper: an optional Parcelable behind a presence flag.
package m5

import android.os.Parcel
import android.os.Parcelable

object ParcelHelper {
    @JvmStatic
    fun writeOptionalParcelable(data: Parcel, p: Parcelable?) {
        if (p == null) {
            data.writeInt(0)
        } else {
            data.writeInt(1)
            p.writeToParcel(data, 0)
        }
    }
}
