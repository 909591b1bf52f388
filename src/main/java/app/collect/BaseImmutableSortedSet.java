/*
 * Implements the read-only NavigableSet views on top of a subclass's index lookups. Head, tail and
 * sub-set ranges turn element bounds into index positions, which then go to subSet(int, int). The
 * shorter SortedSet forms fix the inclusiveness as that interface requires. A descending view
 * reverses the backing list under a reversed comparator.
 */
package app.collect;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.SortedSet;

/** Immutable NavigableSet base: the range views are built from the subclass's index lookups. */
public abstract class BaseImmutableSortedSet<E> extends AbstractSet<E> implements NavigableSet<E> {
  final Comparator comparator;

  protected BaseImmutableSortedSet(Comparator comparator) {
    this.comparator = comparator;
  }

  public static ImmutableSortedSetImpl emptySet(Comparator comparator) {
    // Natural order returns the shared ImmutableSortedSetImpl.EMPTY; any other comparator gets a
    // new empty set over ArrayImmutableList.EMPTY.
    return NaturalComparator.INSTANCE.equals(comparator)
        ? ImmutableSortedSetImpl.EMPTY
        : new ImmutableSortedSetImpl(ArrayImmutableList.EMPTY, comparator);
  }

  public abstract int copyIntoArray(Object[] dst);

  public abstract int getStartIndex();

  public abstract int getEndIndex();

  public abstract Object[] internalArray();

  public abstract ReadOnlyIterator<E> unmodifiableIterator();

  public abstract BaseImmutableList<E> asList();

  public abstract int indexOfFloor(Object e, boolean inclusive);

  public abstract int indexOfCeiling(Object e, boolean inclusive);

  public abstract BaseImmutableSortedSet<E> subSet(int fromIndex, int toIndex);

  @Override
  public Comparator<? super E> comparator() {
    return comparator;
  }

  @Override
  public NavigableSet<E> headSet(E to, boolean inclusive) {
    // The floor index is used as the exclusive end, so the head covers indices from 0 up to, but
    // not including, that position.
    return subSet(0, indexOfFloor(to, inclusive));
  }

  @Override
  public NavigableSet<E> tailSet(E from, boolean inclusive) {
    return subSet(indexOfCeiling(from, inclusive), size());
  }

  @Override
  public NavigableSet<E> subSet(E from, boolean fromInclusive, E to, boolean toInclusive) {
    // Reversed bounds fail here, before any view is made. The tail view is built first, and its
    // headSet then cuts it off at to.
    if (comparator.compare(from, to) > 0) {
      throw new IllegalArgumentException(from + " > " + to);
    }
    return tailSet(from, fromInclusive).headSet(to, toInclusive);
  }

  @Override
  public SortedSet<E> subSet(E from, E to) {
    return subSet(from, true, to, false);
  }

  @Override
  public SortedSet<E> headSet(E to) {
    return headSet(to, false);
  }

  @Override
  public SortedSet<E> tailSet(E from) {
    return tailSet(from, true);
  }

  @Override
  public NavigableSet<E> descendingSet() {
    Comparator reversed = Collections.reverseOrder(comparator);
    // An empty set skips the copy. Otherwise the elements are copied in reverse order and paired
    // with Collections.reverseOrder of this comparator, so {1, 2, 3} iterates as 3, 2, 1.
    return isEmpty() ? emptySet(reversed) : new ImmutableSortedSetImpl(asList().reverse(), reversed);
  }

  @Override
  public E pollFirst() {
    throw new UnsupportedOperationException();
  }

  @Override
  public E pollLast() {
    throw new UnsupportedOperationException();
  }
}
