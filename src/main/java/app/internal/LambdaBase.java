package app.internal;

/** Base of function objects, recording how many arguments they take. */
public abstract class LambdaBase {
  /**
   * Fixed at construction; the number of arguments the function takes.
   */
  public final int arity;

  protected LambdaBase(int arity) {
    this.arity = arity;
  }
}
