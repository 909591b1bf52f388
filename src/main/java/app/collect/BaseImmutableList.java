/*
 * Shared behaviour of read-only lists backed by a window of an array: subclasses report the array
 * and the window bounds, and copying, reversing, sub-listing and iteration are built on those plus
 * get and size.
 */
package app.collect;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/** Immutable list that is a window [getStartIndex, getEndIndex) of internalArray(). */
public abstract class BaseImmutableList<E> extends AbstractList<E> implements RandomAccess {
  public abstract Object[] internalArray();

  public abstract int getStartIndex();

  public abstract int getEndIndex();

  /** Copies the elements to the start of dst and returns their count. */
  public int copyIntoArray(Object[] dst) {
    // Copies size() elements from the window start, so dst must hold at least that many or
    // arraycopy throws.
    System.arraycopy(internalArray(), getStartIndex(), dst, 0, size());
    return size();
  }

  public BaseImmutableList<E> reverse() {
    // Reverses a fresh copy from toArray, leaving the backing array as it was; for example [a, b,
    // c] becomes a new list [c, b, a] with offset 0.
    Object[] copy = toArray();
    Collections.reverse(Arrays.asList(copy));
    return new ArrayImmutableList<>(copy, 0, copy.length);
  }

  @Override
  public BaseImmutableList<E> subList(int fromIndex, int toIndex) {
    // Shares the backing array, and the offsets are relative to this window: range [1, 3) of a
    // list starting at 5 gives offset 6 and length 2.
    return new ArrayImmutableList<>(internalArray(), getStartIndex() + fromIndex, toIndex - fromIndex);
  }

  @Override
  public ReadOnlyListIterator<E> listIterator(int index) {
    return over(this, index);
  }

  /**
   * The cursor sits between elements: next reads at the cursor and then advances, previous steps
   * back and then reads, so nextIndex is the cursor and previousIndex is cursor − 1.
   */
  private static <E> ReadOnlyListIterator<E> over(List<E> list, int start) {
    return new ReadOnlyListIterator<E>() {
      int cursor = start;

      public boolean hasNext() {
        return cursor < list.size();
      }

      public boolean hasPrevious() {
        return cursor > 0;
      }

      public E next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return list.get(cursor++);
      }

      public E previous() {
        if (!hasPrevious()) {
          throw new NoSuchElementException();
        }
        return list.get(--cursor);
      }

      public int nextIndex() {
        return cursor;
      }

      public int previousIndex() {
        return cursor - 1;
      }
    };
  }
}
