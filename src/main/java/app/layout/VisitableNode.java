package app.layout;

/** A node that a tree traversal visits. */
public interface VisitableNode {
}
