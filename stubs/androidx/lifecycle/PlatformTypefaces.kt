// Stand-in for Compose's PlatformTypefaces, merged: kind 10 is the API 28+ variant, 11 the older one.
package androidx.lifecycle

class PlatformTypefaces(@JvmField val kind: Int)
