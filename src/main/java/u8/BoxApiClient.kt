package u8

import android.content.Context
import com.box.androidsdk.content.auth.BoxAuthentication

/**
 * Holds the Box authentication of the app: the auth info arrives through the shared
 * [BoxAuthentication] listeners and is dropped on [clearAuth].
 */
class BoxApiClient(val context: Context) {

    var authInfo: BoxAuthentication.BoxAuthenticationInfo? = null
        private set

    val accessToken: String?
        get() = authInfo?.accessToken()

    private val authListener = object : BoxAuthentication.AuthListener {
        override fun onRefreshed(info: BoxAuthentication.BoxAuthenticationInfo?) {
            authInfo = info
        }

        override fun onAuthCreated(info: BoxAuthentication.BoxAuthenticationInfo?) {
            authInfo = info
        }

        override fun onAuthFailure(info: BoxAuthentication.BoxAuthenticationInfo?, ex: Exception?) = Unit

        override fun onLoggedOut(info: BoxAuthentication.BoxAuthenticationInfo?, ex: Exception?) {
            authInfo = null
        }
    }

    init {
        BoxAuthentication.getInstance().addListener(authListener)
    }

    fun addSessionListener(listener: BoxAuthentication.AuthListener) {
        BoxAuthentication.getInstance().addListener(listener)
    }

    fun authenticate(context: Context) {
        BoxAuthentication.getInstance().startAuthenticationUI(context)
    }

    fun clearAuth() {
        authInfo = null
    }
}
