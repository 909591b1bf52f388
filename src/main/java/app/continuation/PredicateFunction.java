package app.continuation;

import app.functions.UnaryFunction;
import app.internal.LambdaBase;
import app.internal.ObjectRef;
import app.layout.VisitableNode;
import app.node.TreeNode;
import app.target.TargetNode;

/**
 * One-argument lambda that writes its argument into a shared holder.
 *
 * <p>Variants:
 * <ul>
 *   <li>{@code kind == 0}: if the node is attached, stores it in {@code holder.element}
 *       and returns {@code false}; otherwise returns {@code true}.
 *   <li>any other kind: stores the argument in {@code holder.element} and returns
 *       {@code true}.
 * </ul>
 */
public final class PredicateFunction extends LambdaBase implements UnaryFunction {

    public final int kind;
    public final ObjectRef holder;

    public PredicateFunction(ObjectRef holder, int kind) {
        // Arity 1 matches the single argument of test.
        super(1);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object test(Object o) {
        switch (kind) {
            case 0: {
                // Kind 0 needs the argument to be both a VisitableNode and a TreeNode; null fails
                // when node is read.
                VisitableNode candidate = (VisitableNode) o;
                TreeNode element = (TreeNode) candidate;
                if (element.node.isAttached) {
                    holder.element = candidate;
                    return false;
                }
                return true;
            }
            default:
                // Throws ClassCastException unless the argument is a TargetNode; null is stored as
                // is.
                holder.element = (TargetNode) o;
                return Boolean.TRUE;
        }
    }
}
