package app.text;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.lifecycle.r0_2;

import app.compose.DerivedState;
import app.compose.MutableState;
import app.compose.StateFactory;
import app.geometry.PackedSize;
import app.graphics.ShaderSource;
import app.typeface.TextPaintHelper;

/**
 * Span that holds a brush and a float value and applies a shader taken from a
 * derived state, which is recomputed when the state it reads changes.
 */
public final class ShaderSpan extends CharacterStyle implements UpdateAppearance {
  public final ShaderSource brush;
  public final float size;
  /**
   * Holds a PackedSize, starting with both dimensions NaN.
   */
  public final MutableState shaderState;
  public final DerivedState shaderValue;

  public ShaderSpan(ShaderSource brush, float size) {
    super();
    this.brush = brush;
    this.size = size;
    // Width and height both NaN, packed as float bits.
    shaderState = StateFactory.newMutableState(new PackedSize(9205357640488583168L));
    r0_2 factory = new r0_2(8, this);
    shaderValue = new DerivedState(factory);
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    // Size is applied to the paint before the shader is set.
    TextPaintHelper.applyToPaint(tp, size);
    // Reading the derived value recomputes it only if state it read has changed; a null value
    // clears the shader.
    tp.setShader((Shader) shaderValue.getValue());
  }
}
