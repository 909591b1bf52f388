// Stand-ins for androidx.credentials' CredentialManagerCallback (a marker here) and GetCredentialResponse.
package h3

interface g_2

class n_2(@JvmField val credential: Any?)
