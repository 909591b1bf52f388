// Stand-in for Play services' RemoteCall<Client, TaskCompletionSource>.
package v4

interface i_2 {
    fun accept(o1: Any?, o2: Any?)
}
