package app.continuation;

import app.coroutines.ContinuationBase;

/**
 * Continuation state for {@link SubclassFlow#suspendStepC}, with two saved long values.
 */
public final class SuspendStepCContinuation extends ContinuationBase {

    /**
     * Long values saved across a suspension, since re-entry passes zeros instead of them.
     */
    public long valueA;
    public long valueB;
    public Object result;
    public int label;
    public final SubclassFlow owner;

    public SuspendStepCContinuation(SubclassFlow owner, ContinuationBase delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks that the step is being resumed.
        label = label | Integer.MIN_VALUE;
        // Zero arguments are placeholders; this object carries the resume state.
        return owner.suspendStepC(0L, 0L, this);
    }
}
