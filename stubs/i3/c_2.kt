// Stand-in for androidx.credentials' GetCredentialException.
package i3

open class c_2(message: String?) : Exception(message)
