/*
 * List iterator base that refuses set and add, and remove through ReadOnlyIterator, with
 * UnsupportedOperationException.
 */
package app.collect;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator<E> extends ReadOnlyIterator<E> implements ListIterator<E> {
  @Override
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }
}
