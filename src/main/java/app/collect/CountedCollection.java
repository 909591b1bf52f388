package app.collect;

import java.util.Collection;
import java.util.Set;

/** A collection that may hold an element several times. */
public interface CountedCollection<E> extends Collection<E> {
  /** The distinct elements. */
  Set<E> elementSet();
}
