package app.snapshot;

import app.functions.ObserverFunction;
import java.util.Collections;
import java.util.List;

/** The global snapshot lock and the apply observers; the list is replaced, never changed, under lock. */
public final class SnapshotRegistry {
  public static final Object lock = new Object();
  /**
   * Assign a new list under lock rather than changing this one.
   */
  public static List<ObserverFunction> observers = Collections.emptyList();
}
