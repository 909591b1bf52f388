// Stand-ins for Play services identity's BeginSignInRequest and GetSignInIntentRequest (by server client id).
package p4

import x4.StringRequest

class BeginSignInRequest(serverClientId: String?) : StringRequest(serverClientId)

class GetSignInIntentRequest(serverClientId: String?) : StringRequest(serverClientId)
