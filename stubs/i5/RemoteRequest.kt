// Stand-in for a Play services request parcelable.
package i5

class RemoteRequest(value: String?) : x4.StringRequest(value)
