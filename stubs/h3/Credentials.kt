// Stand-ins for androidx.credentials' CredentialManagerCallback (a marker here) and GetCredentialResponse.
package h3

interface CredentialManagerCallback

class GetCredentialResponse(@JvmField val credential: Any?)
