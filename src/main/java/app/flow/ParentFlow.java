package app.flow;

import app.continuation.SuspendStepAContinuation;
import app.continuation.SuspendStepBContinuation;
import app.coroutines.ContinuationBase;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Resumable steps laid out as the Kotlin compiler lays out a suspend function: a fresh call makes a
 * frame; a frame whose label has the sign bit is a resumption and re-enters at its label.
 */
public class ParentFlow {
    /** The frame waiting at the suspension point; resuming it continues its step. */
    public ContinuationBase pending;
    /** The values the waiting step handed to its suspension point. */
    public long[] pendingArgs;

    /**
     * Keeps one waiting frame; a second park replaces the first.
     */
    protected final Object park(ContinuationBase frame, long... args) {
        pending = frame;
        pendingArgs = args;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /** The value a frame at label 1 was resumed with; a failure is thrown. */
    protected static Object resumed(int label, Object result) {
        if (label != 1) {
            // Any other label means the frame was resumed without having suspended.
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // A failure is thrown here, so resumeWith hands it on as a failure.
        ResultKt.throwOnFailure(result);
        return result;
    }

    /** Hands a and b to the suspension point and returns the value it is resumed with. */
    public Object suspendStepA(long a, long b, ContinuationBase completion) {
        SuspendStepAContinuation c;
        // A negative label marks a resumption; other frames start fresh.
        if (completion instanceof SuspendStepAContinuation k && k.label < 0) {
            c = k;
            // Clears the sign bit: 1 | MIN_VALUE becomes 1.
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendStepAContinuation(this, completion);
        }
        if (c.label == 0) {
            // Set before parking, so the resumption takes the second branch.
            c.label = 1;
            return park(c, a, b);
        }
        // Nothing is saved in the frame, because only the resumed value is needed.
        return resumed(c.label, c.result);
    }

    /** Hands a to the suspension point and returns the value it is resumed with. */
    public Object suspendStepB(long a, ContinuationBase completion) {
        SuspendStepBContinuation c;
        if (completion instanceof SuspendStepBContinuation k && k.label < 0) {
            c = k;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendStepBContinuation(this, completion);
        }
        if (c.label == 0) {
            c.label = 1;
            return park(c, a);
        }
        return resumed(c.label, c.result);
    }
}
