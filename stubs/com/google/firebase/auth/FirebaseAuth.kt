// Stand-in for Firebase Auth (not served; sign-in services are not rebuilt): signing in with the
// custom token the app's backend issues makes a current user; there is no auth server behind it.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser)

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** The user id is the token's `uid` claim when it is a JWT, else the token itself. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val user = FirebaseUser(uidOf(token))
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    private fun uidOf(token: String): String {
        val parts = token.split('.')
        if (parts.size != 3) return token
        return try {
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE))).optString("uid", token)
        } catch (e: Exception) {
            token
        }
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
