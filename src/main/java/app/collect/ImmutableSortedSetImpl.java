package app.collect;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Immutable sorted set backed by a sorted list; lookups use binary search with
 * the set's comparator.
 */
public final class ImmutableSortedSetImpl extends BaseImmutableSortedSet {
  /**
   * Must be sorted ascending by the comparator; every binary search relies on it.
   */
  public final transient BaseImmutableList elements;

  public static final ImmutableSortedSetImpl EMPTY;

  static {
    EMPTY = new ImmutableSortedSetImpl(ArrayImmutableList.EMPTY, NaturalComparator.INSTANCE);
  }

  public ImmutableSortedSetImpl(BaseImmutableList elements, Comparator comp) {
    super(comp);
    this.elements = elements;
  }

  @Override
  public int copyIntoArray(Object[] dst) {
    return elements.copyIntoArray(dst);
  }

  @Override
  public int getStartIndex() {
    return elements.getStartIndex();
  }

  @Override
  public int getEndIndex() {
    return elements.getEndIndex();
  }

  @Override
  public Object ceiling(Object e) {
    int idx = indexOfCeiling(e, true);
    // An index equal to size means no element qualifies.
    return idx == elements.size() ? null : elements.get(idx);
  }

  @Override
  public boolean contains(Object o) {
    if (o == null) {
      return false;
    }
    try {
      // An element the comparator cannot compare throws ClassCastException, which counts as
      // absent.
      return Collections.binarySearch(elements, o, comparator) >= 0;
    } catch (ClassCastException cce) {
      return false;
    }
  }

  @Override
  public boolean containsAll(Collection targets) {
    /* A counted collection is checked by its distinct elements. */
    if (targets instanceof CountedCollection) {
      targets = ((CountedCollection) targets).elementSet();
    }
    // The single-pass walk needs both sides sorted by the same comparator; zero or one target goes
    // to the general check.
    if (!ComparatorChecks.hasSameComparator(comparator, targets) || targets.size() <= 1) {
      return super.containsAll(targets);
    }

    /* Both sides are sorted by the same comparator, so walk them together in one pass. */

    ReadOnlyListIterator cursor = elements.listIterator(0);
    Iterator otherScanner = targets.iterator();

    // Targets here have at least two elements, so an empty set cannot hold them.
    if (!cursor.hasNext()) {
      return false;
    }

    Object otherElem = otherScanner.next();
    Object ourElem = cursor.next();

    try {
      while (true) {
        int cmp = comparator.compare(ourElem, otherElem);
        // Our element is smaller; running out of ours means the target is missing.
        if (cmp < 0) {
          if (!cursor.hasNext()) {
            return false;
          }
          ourElem = cursor.next();
        } else if (cmp == 0) {
          if (!otherScanner.hasNext()) {
            return true;
          }
          otherElem = otherScanner.next();
        } else {
          /* We have something that's not in this collection. */
          return false;
        }
      }
    } catch (NullPointerException | ClassCastException e) {
      // A null or incomparable target cannot be in this set.
      return false;
    }
  }

  @Override
  public ReadOnlyIterator unmodifiableIterator() {
    return elements.listIterator(0);
  }

  @Override
  public Iterator descendingIterator() {
    return elements.reverse().listIterator(0);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Set)) {
      return false;
    }

    Set that = (Set) o;
    if (elements.size() != that.size()) {
      return false;
    }

    // Sizes are equal, so both sets are empty.
    if (isEmpty()) {
      return true;
    }

    /* With a different comparator the element-by-element walk below does not apply. */

    if (!ComparatorChecks.hasSameComparator(comparator, (Collection) that)) {
      // For sets of equal size, containing all of the other means equality.
      return containsAll(that);
    }

    Iterator theirElems = that.iterator();
    try {
      Iterator ourElems = this.iterator();
      while (ourElems.hasNext()) {
        Object ours = ourElems.next();
        Object theirs = theirElems.next();
        // Same comparator and size, so a mismatch at any position means the sets differ.
        if (theirs == null || comparator.compare(ours, theirs) != 0) {
          return false;
        }
      }
      return true;
    } catch (ClassCastException | NoSuchElementException e) {
      return false;
    }
  }

  @Override
  public Object[] internalArray() {
    return elements.internalArray();
  }

  @Override
  public Object first() {
    if (isEmpty()) {
      throw new NoSuchElementException();
    }
    return elements.get(0);
  }

  @Override
  public Object floor(Object e) {
    // Example: elements 10, 20, 30 and e = 25 give 2, so index 1 returns 20; -1 means no element
    // qualifies.
    int ind = indexOfFloor(e, true) - 1;
    return ind == -1 ? null : elements.get(ind);
  }

  @Override
  public Object higher(Object e) {
    int idx = indexOfCeiling(e, false);
    return idx == elements.size() ? null : elements.get(idx);
  }

  @Override
  public BaseImmutableList asList() {
    return elements;
  }

  @Override
  public Iterator iterator() {
    return elements.listIterator(0);
  }

  @Override
  public Object last() {
    if (isEmpty()) {
      throw new NoSuchElementException();
    }
    return elements.get(elements.size() - 1);
  }

  @Override
  public Object lower(Object e) {
    int ind = indexOfFloor(e, false) - 1;
    return ind == -1 ? null : elements.get(ind);
  }

  /**
   * Returns the number of elements less than <i>e</i>, or less than or equal to
   * <i>e</i> when {@code inclusive} is set. Throws on a {@code null} element.
   */
  public int indexOfFloor(Object e, boolean inclusive) {
    // Throws NullPointerException for a null e before searching.
    e.getClass();
    int k = Collections.binarySearch(elements, e, comparator);
    // A miss gives -(insertion point) - 1, and ~k recovers the insertion point. Example: 10, 20,
    // 30 with e = 20 gives 2 inclusive, 1 exclusive.
    return (k >= 0)
        ? (inclusive ? k + 1 : k)
        : ~k;
  }

  /**
   * Returns the index of the first element greater than or equal to <i>e</i>,
   * or strictly greater than <i>e</i> when {@code inclusive} is not set.
   * Throws on a {@code null} element.
   */
  public int indexOfCeiling(Object e, boolean inclusive) {
    e.getClass();
    int k = Collections.binarySearch(elements, e, comparator);
    // Example: 10, 20, 30 with e = 30 exclusive gives 3, which equals size, so higher returns
    // null.
    return (k >= 0)
        ? (inclusive ? k : k + 1)
        : ~k;
  }

  /**
   * Returns a view of the portion of this set between fromIndex and toIndex.
   */
  public ImmutableSortedSetImpl subSet(int fromIndex, int toIndex) {
    // The full range returns this set itself.
    if (fromIndex == 0 && toIndex == elements.size()) {
      return this;
    }

    // An empty or inverted range yields an empty set with the same comparator.
    if (fromIndex < toIndex) {
      return new ImmutableSortedSetImpl(elements.subList(fromIndex, toIndex),
          comparator);
    }

    return BaseImmutableSortedSet.emptySet(comparator);
  }

  @Override
  public int size() {
    return elements.size();
  }
}
