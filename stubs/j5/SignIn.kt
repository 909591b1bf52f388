// Stand-in for Play services identity's sign-in callback.
package j5

import com.google.android.gms.tasks.TaskCompletionSource

// kind tells which call it answers: 0 begin sign-in, 2 sign-in intent.
class SignInCallback(completion: TaskCompletionSource<Any?>, @JvmField val kind: Int) : h5.TaskCallbackBinder(completion)
