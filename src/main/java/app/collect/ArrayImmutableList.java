/*
 * Views a slice of an Object array as a read-only list; the base class builds copies, reversal,
 * sub-lists and iterators from the window reported here.
 */
package app.collect;

import java.util.Objects;

/** Immutable list over length elements of array, starting at offset. */
public final class ArrayImmutableList<E> extends BaseImmutableList<E> {
  public static final ArrayImmutableList EMPTY = new ArrayImmutableList(new Object[0], 0, 0);

  private final Object[] array;
  private final int offset;
  private final int length;

  public ArrayImmutableList(Object[] array, int offset, int length) {
    this.array = array;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public E get(int index) {
    // The index is checked against length, not the array size: with offset 2 and length 3, get(1)
    // reads array[3] and get(3) throws.
    return (E) array[offset + Objects.checkIndex(index, length)];
  }

  @Override
  public int size() {
    return length;
  }

  @Override
  public Object[] internalArray() {
    return array;
  }

  @Override
  public int getStartIndex() {
    return offset;
  }

  @Override
  public int getEndIndex() {
    return offset + length;
  }
}
