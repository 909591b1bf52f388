// Stand-ins for Play services identity's BeginSignInRequest and GetSignInIntentRequest (by server client id).
package p4

import x4.StringRequest

class h_2(serverClientId: String?) : StringRequest(serverClientId)

class g_2(serverClientId: String?) : StringRequest(serverClientId)
