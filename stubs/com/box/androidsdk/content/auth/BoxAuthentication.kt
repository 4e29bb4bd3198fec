// Stand-in for com.box:box-android-sdk (not served): the shared authentication holder and its listener. The Box
// cloud here is a folder of this machine (BoxCloud): its sign-in screen signs the user in when that folder
// exists and reports a failure, with no exception, when it does not (no Box account to sign in to).
package com.box.androidsdk.content.auth

import android.content.Context
import com.box.androidsdk.content.BoxCloud
import java.util.UUID

class BoxAuthentication private constructor() {

    private val listeners = mutableSetOf<AuthListener>()
    private val authInfos = mutableMapOf<String, BoxAuthenticationInfo>()

    interface AuthListener {
        fun onRefreshed(info: BoxAuthenticationInfo?)
        fun onAuthCreated(info: BoxAuthenticationInfo?)
        fun onAuthFailure(info: BoxAuthenticationInfo?, ex: Exception?)
        fun onLoggedOut(info: BoxAuthenticationInfo?, ex: Exception?)
    }

    open class BoxAuthenticationInfo {
        private var accessToken: String? = null
        private var refreshToken: String? = null

        fun accessToken(): String? = accessToken
        fun refreshToken(): String? = refreshToken

        internal fun setTokens(access: String, refresh: String) {
            accessToken = access
            refreshToken = refresh
        }
    }

    @Synchronized
    fun addListener(listener: AuthListener) {
        listeners.add(listener)
    }

    fun startAuthenticationUI(context: Context) {
        if (!BoxCloud.root().isDirectory) {
            listeners.toList().forEach { it.onAuthFailure(null, null) }
            return
        }
        val info = BoxAuthenticationInfo().apply {
            setTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        }
        synchronized(this) { authInfos[BoxCloud.root().path] = info }
        listeners.toList().forEach { it.onAuthCreated(info) }
    }

    /** The signed-in user's auth, if any (the SDK keeps it by user id). */
    @Synchronized
    fun getAuthInfo(): BoxAuthenticationInfo? = authInfos[BoxCloud.root().path]

    @Synchronized
    fun logoutAllUsers(context: Context) {
        val infos = authInfos.values.toList()
        authInfos.clear()
        infos.forEach { info -> listeners.toList().forEach { it.onLoggedOut(info, null) } }
    }

    companion object {
        private val instance = BoxAuthentication()

        @JvmStatic
        fun getInstance(): BoxAuthentication = instance
    }
}
