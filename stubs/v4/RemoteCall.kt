// Stand-in for Play services' RemoteCall<Client, TaskCompletionSource>.
package v4

interface RemoteCall {
    fun accept(o1: Any?, o2: Any?)
}
