// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback.
package g4

interface DiagnosticsCallback {
    fun onDiagnosticReceived()

    fun onResultReceived(code: Int, o1: Any?)
}
