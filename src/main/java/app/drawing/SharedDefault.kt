package app.drawing

/** The shared default policy marker read by ShaderSpan. */
object SharedDefault
