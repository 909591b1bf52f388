// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback.
package g4

interface c_2 {
    fun e()

    fun g(code: Int, o1: Any?)
}
