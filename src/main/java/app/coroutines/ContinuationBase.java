package app.coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Frame of a hand-written resumable step; when it finishes, its outcome resumes the delegate. */
public abstract class ContinuationBase implements Continuation<Object> {
  public final ContinuationBase delegate;

  protected ContinuationBase(ContinuationBase delegate) {
    this.delegate = delegate;
  }

  /** Continues the step with result (a value or a Result failure); returns its outcome or COROUTINE_SUSPENDED. */
  public abstract Object invokeSuspend(Object result);

  @Override
  public CoroutineContext getContext() {
    return delegate != null ? delegate.getContext() : EmptyCoroutineContext.INSTANCE;
  }

  @Override
  public void resumeWith(Object result) {
    ContinuationBase current = this;
    // Loops instead of recursing, so a long chain of finished frames does not grow the stack.
    while (true) {
      Object outcome;
      try {
        outcome = current.invokeSuspend(result);
        // A suspended frame is resumed later by whoever holds it, so nothing passes on now.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
          return;
        }
      } catch (Throwable t) {
        // A thrown error becomes a Result failure handed to the delegate.
        outcome = ResultKt.createFailure(t);
      }
      // A frame without a delegate ends the chain, and its outcome is dropped.
      if (current.delegate == null) {
        return;
      }
      current = current.delegate;
      result = outcome;
    }
  }

  /** A last frame that hands the outcome to a Kotlin continuation. */
  public static ContinuationBase root(Continuation<Object> continuation) {
    return new ContinuationBase(null) {
      @Override
      public CoroutineContext getContext() {
        return continuation.getContext();
      }

      @Override
      public Object invokeSuspend(Object result) {
        continuation.resumeWith(result);
        // COROUTINE_SUSPENDED stops the resumeWith loop.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
      }
    };
  }
}
