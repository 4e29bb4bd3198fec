// Stand-in for com.dropbox.core:dropbox-android-sdk (not served): the OAuth2 sign-in entry points. No Dropbox
// app or browser flow exists here, so sign-in never starts and no token is ever returned.
package com.dropbox.core.android

import android.content.Context

object Auth {
    @JvmStatic
    fun startOAuth2Authentication(context: Context, appKey: String) = Unit

    @JvmStatic
    fun getOAuth2Token(): String? = null
}
