// Stand-in for a Play services request parcelable.
package i5

class v_2(value: String?) : x4.StringRequest(value)
