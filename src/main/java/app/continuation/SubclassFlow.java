package app.continuation;

import app.coroutines.ContinuationBase;
import app.flow.ParentFlow;

/** Steps whose arguments are needed after the suspension, so their frames save them. */
public class SubclassFlow extends ParentFlow {
    /** Suspends, then returns a + b + the resumed number. */
    public Object suspendStepC(long a, long b, ContinuationBase completion) {
        SuspendStepCContinuation c;
        // A negative label marks a frame being resumed; anything else starts a fresh frame.
        if (completion instanceof SuspendStepCContinuation k && k.label < 0) {
            c = k;
            // Subtracting MIN_VALUE clears the sign bit: 1 | MIN_VALUE becomes 1.
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendStepCContinuation(this, completion);
        }
        if (c.label == 0) {
            // Saved in the frame so the resumed call uses the first call's values.
            c.valueA = a;
            c.valueB = b;
            c.label = 1;
            return park(c, a, b);
        }
        // Long arithmetic; an overflow wraps.
        return c.valueA + c.valueB + ((Number) resumed(c.label, c.result)).longValue();
    }

    /** Suspends, then returns a - the resumed number. */
    public Object suspendStepD(long a, ContinuationBase completion) {
        SuspendStepDContinuation c;
        if (completion instanceof SuspendStepDContinuation k && k.label < 0) {
            c = k;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendStepDContinuation(this, completion);
        }
        if (c.label == 0) {
            c.valueA = a;
            c.label = 1;
            return park(c, a);
        }
        return c.valueA - ((Number) resumed(c.label, c.result)).longValue();
    }
}
