package app.continuation;

import app.coroutines.ContinuationBase;

/**
 * Continuation state for {@link SubclassFlow#suspendStepD}, with one saved long value.
 */
public final class SuspendStepDContinuation extends ContinuationBase {

    /**
     * Long value saved across a suspension, since re-entry passes zero instead of it.
     */
    public long valueA;
    public Object result;
    public int label;
    public final SubclassFlow owner;

    public SuspendStepDContinuation(SubclassFlow owner, ContinuationBase delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks that the step is being resumed.
        label = label | Integer.MIN_VALUE;
        // Zero argument is a placeholder; this object carries the resume state.
        return owner.suspendStepD(0L, this);
    }
}
