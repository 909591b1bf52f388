package app.playservices;

import app.callbacks.CallbackBase;
import app.collections.IterableOps;
import app.functions.ObserverFunction;
import app.snapshot.SnapshotRegistry;

/**
 * Holds a callback and either forwards a result to it or removes it from the
 * registered snapshot observers.
 */
public final class ResultNotifier {

  public final int index;
  public final CallbackBase callback;

  public ResultNotifier(CallbackBase callback, int index) {
    this.index = index;
    this.callback = callback;
  }

  public void removeSelf() {
    // The callback must be an ObserverFunction here, or the cast throws.
    ObserverFunction listener = (ObserverFunction) this.callback;

    // Reading and reassigning the observers under one lock makes them a single step for other
    // holders of it.
    synchronized (SnapshotRegistry.lock) {
      SnapshotRegistry.observers = IterableOps.minus(SnapshotRegistry.observers, listener);
    }
  }

  /** Forwards {@code result} to the callback; every index does the same. */
  public void notifyResult(Object result) {
    // The callback must be a ResultCallback here; index is not consulted.
    ResultCallback callback = (ResultCallback) this.callback;
    callback.onResult(result);
  }
}
