package app.internal;

/** A mutable cell that a lambda writes and its creator reads. */
public final class ObjectRef {
  /**
   * Public and mutable, so a lambda can reassign it after capture.
   */
  public Object element;
}
