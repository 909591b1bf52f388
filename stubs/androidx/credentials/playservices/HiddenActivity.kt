// Stand-in for androidx.credentials.playservices.HiddenActivity (only its static field h is read).
package androidx.credentials.playservices

class HiddenActivity {
    companion object {
        @JvmField
        val h = 0
    }
}
