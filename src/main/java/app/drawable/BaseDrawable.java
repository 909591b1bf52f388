package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Abstract {@link Drawable} base class.
 */
public abstract class BaseDrawable extends Drawable {
}
