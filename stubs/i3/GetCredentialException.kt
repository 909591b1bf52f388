// Stand-in for androidx.credentials' GetCredentialException.
package i3

open class GetCredentialException(message: String?) : Exception(message)
