// Stand-in for com.dropbox.core:dropbox-android-sdk (not served): the OAuth2 sign-in entry points. No Dropbox
// app or browser flow exists here: a started sign-in succeeds while the user's Dropbox (a folder of this
// machine, see com.dropbox.core.http.DropboxCloud) exists, and then hands back a token; otherwise none.
package com.dropbox.core.android

import android.content.Context
import com.dropbox.core.http.DropboxCloud

object Auth {
    private var started = false

    @JvmStatic
    fun startOAuth2Authentication(context: Context, appKey: String) {
        started = true
    }

    @JvmStatic
    fun getOAuth2Token(): String? = if (started && DropboxCloud.root().isDirectory) "dropbox-stand-in-token" else null
}
