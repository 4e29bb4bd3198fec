// Stand-in for com.box:box-android-sdk (not served): the shared authentication holder and its listener. There is
// no Box sign-in screen here: starting authentication reports a failure to the listeners.
package com.box.androidsdk.content.auth

import android.content.Context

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
    }

    @Synchronized
    fun addListener(listener: AuthListener) {
        listeners.add(listener)
    }

    fun startAuthenticationUI(context: Context) {
        val error = UnsupportedOperationException("Box sign-in is not available")
        listeners.toList().forEach { it.onAuthFailure(null, error) }
    }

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
