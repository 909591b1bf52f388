/*
 * Single-method interface mapping one object argument to an object result.
 */
package app.functions;

public interface UnaryFunction {
  Object test(Object argument);
}
