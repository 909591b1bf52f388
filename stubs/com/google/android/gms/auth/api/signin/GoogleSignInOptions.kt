// Stand-in for Play services' GoogleSignInOptions: the requested scopes, stored as JSON.
package com.google.android.gms.auth.api.signin

import org.json.JSONObject

class GoogleSignInOptions(val scopes: List<String>) {
    companion object {
        // Throws JSONException when the text or its scopes are malformed.
        @JvmStatic
        fun fromJson(json: String): GoogleSignInOptions {
            val scopes = JSONObject(json).getJSONArray("scopes")
            return GoogleSignInOptions(List(scopes.length()) { scopes.getString(it) })
        }
    }
}
