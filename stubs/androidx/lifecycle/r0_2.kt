// Stand-in for a compiled AndroidX lambda class; kind 8 derives ShaderSpan's shader from its size.
package androidx.lifecycle

import app.geometry.PackedSize
import app.text.ShaderSpan

class r0_2(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        if (kind != 8) throw UnsupportedOperationException("r0_2 kind $kind")
        val span = target as ShaderSpan
        val size = span.shaderState.value as PackedSize
        return if (size.isUnspecified || size.isEmpty) null else span.brush.createShader(size)
    }
}
