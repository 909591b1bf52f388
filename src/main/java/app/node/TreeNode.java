package app.node;

/** A node of the modifier tree; node is the node itself. */
public abstract class TreeNode {
  /**
   * Always refers to this object itself.
   */
  public final TreeNode node = this;
  public boolean isAttached;
}
