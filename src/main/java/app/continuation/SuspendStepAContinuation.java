package app.continuation;

import app.coroutines.ContinuationBase;
import app.flow.ParentFlow;

/**
 * Continuation state for {@link ParentFlow#suspendStepA}.
 */
public final class SuspendStepAContinuation extends ContinuationBase {

    public final ParentFlow owner;
    public Object result;
    /**
     * Resume point; invokeSuspend sets its sign bit before re-entering the step.
     */
    public int label;

    public SuspendStepAContinuation(ParentFlow owner, ContinuationBase delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks that the step is being resumed.
        label = label | Integer.MIN_VALUE;
        // Zero arguments are placeholders; this object carries the resume state.
        return owner.suspendStepA(0L, 0L, this);
    }
}
