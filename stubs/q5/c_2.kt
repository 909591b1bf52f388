// Stand-in for Play services' TaskCompletionSource under its other name.
package q5

typealias c_2 = com.google.android.gms.tasks.TaskCompletionSource<Any?>
