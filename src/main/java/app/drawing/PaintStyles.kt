package app.drawing

import app.graphics.PathEffectHolder

/** How text is drawn: filled or stroked. */
sealed class PaintStyle

/**
 * Singleton, since filled text takes no parameters.
 */
object FillPaintStyle : PaintStyle()

/** [cap]: 0 butt, 1 round, 2 square; [join]: 0 miter, 1 round, 2 bevel. */
class StrokePaintStyle(
    @JvmField val width: Float = 0f,
    @JvmField val miter: Float = 4f,
    @JvmField val cap: Int = 0,
    @JvmField val join: Int = 0,
    @JvmField val pathEffect: PathEffectHolder? = null,
) : PaintStyle()
