package app.target;

/** A node that a traversal looks for. */
public interface TargetNode {
}
