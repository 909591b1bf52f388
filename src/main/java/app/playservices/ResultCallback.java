package app.playservices;

/** Receives the result of a credential request. */
public interface ResultCallback {
  /**
   * result is untyped, so the receiver must check its type.
   */
  void onResult(Object result);
}
