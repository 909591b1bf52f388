package app.callbacks;

/** Base of the callbacks a ResultNotifier holds. */
public abstract class CallbackBase {
}
