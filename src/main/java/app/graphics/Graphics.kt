package app.graphics

import android.graphics.PathEffect
import android.graphics.Shader
import app.geometry.PackedSize

/** A brush that makes its shader once the area's size is known. */
abstract class ShaderSource {
    /**
     * The shader depends on the size, so it is made only once the size is known.
     */
    abstract fun createShader(size: PackedSize): Shader
}

class PathEffectHolder(@JvmField val nativeEffect: PathEffect)
