/*
 * Sets the text paint's style when the span draws: the fill style selects FILL, and a stroke style
 * selects STROKE and copies its width, miter, join, cap and path effect onto the paint.
 */
package app.text;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.drawing.FillPaintStyle;
import app.drawing.PaintStyle;
import app.drawing.StrokePaintStyle;
import app.errors.UnmatchedBranchException;
import app.graphics.PathEffectHolder;
import app.internal.EqualityChecks;

/** Span that applies a fill or stroke paint style to the text paint. */
public final class StrokeStyleSpan extends CharacterStyle implements UpdateAppearance {
  public final PaintStyle fillStyle;

  public StrokeStyleSpan(PaintStyle fillStyle) {
    super();
    this.fillStyle = fillStyle;
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    if (tp == null) {
      return;
    }

    // Fill matches by equality with the shared instance and returns early, so width, join, cap and
    // path effect already on the paint stay unchanged.
    if (EqualityChecks.areEqual(fillStyle, FillPaintStyle.INSTANCE)) {
      tp.setStyle(Paint.Style.FILL);
      return;
    }

    // Any other style throws rather than leaving the paint as it was.
    if (!(fillStyle instanceof StrokePaintStyle)) {
      throw new UnmatchedBranchException();
    }

    tp.setStyle(Paint.Style.STROKE);

    StrokePaintStyle stroke = (StrokePaintStyle) fillStyle;
    tp.setStrokeWidth(stroke.width);
    tp.setStrokeMiter(stroke.miter);

    // Join codes 0, 1, 2 give miter, round, bevel; any other code, such as 5, falls back to miter.
    tp.setStrokeJoin(
        stroke.join == 0
            ? Paint.Join.MITER
            : stroke.join == 1
                ? Paint.Join.ROUND
                : stroke.join == 2
                    ? Paint.Join.BEVEL
                    : Paint.Join.MITER);

    // Cap codes 0, 1, 2 give butt, round, square; other codes fall back to butt.
    tp.setStrokeCap(
        stroke.cap == 0
            ? Paint.Cap.BUTT
            : stroke.cap == 1
                ? Paint.Cap.ROUND
                : stroke.cap == 2
                    ? Paint.Cap.SQUARE
                    : Paint.Cap.BUTT);

    PathEffectHolder pe = stroke.pathEffect;
    // A null holder clears any path effect the paint already had.
    tp.setPathEffect(pe != null ? pe.nativeEffect : null);
  }
}
