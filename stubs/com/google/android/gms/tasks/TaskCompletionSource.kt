// Stand-in for Play services' TaskCompletionSource: completes once, with a result or an exception.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    var isComplete = false
        private set
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    @Synchronized
    fun setResult(value: T) {
        complete()
        result = value
    }

    @Synchronized
    fun setException(e: Exception) {
        complete()
        exception = e
    }

    private fun complete() {
        check(!isComplete) { "Task is already complete" }
        isComplete = true
    }
}
