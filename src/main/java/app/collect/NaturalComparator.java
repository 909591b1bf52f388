package app.collect;

import java.util.Comparator;

/** Natural ordering; throws NullPointerException on null and ClassCastException on a non-Comparable. */
public final class NaturalComparator implements Comparator<Object> {
  public static final NaturalComparator INSTANCE = new NaturalComparator();

  @Override
  public int compare(Object a, Object b) {
    // Only a is cast; mixed types fail inside compareTo.
    return ((Comparable) a).compareTo(b);
  }
}
