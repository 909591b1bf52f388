package app.collect;

import java.util.Comparator;
import java.util.SortedSet;

public final class ComparatorChecks {
  /** True if elements is a SortedSet ordered by comparator (a null comparator() means natural order). */
  public static boolean hasSameComparator(Comparator comparator, Iterable elements) {
    if (!(elements instanceof SortedSet)) {
      return false;
    }
    Comparator theirs = ((SortedSet) elements).comparator();
    // Relies on equals: two distinct comparators with the same order still count as different.
    return comparator.equals(theirs == null ? NaturalComparator.INSTANCE : theirs);
  }
}
