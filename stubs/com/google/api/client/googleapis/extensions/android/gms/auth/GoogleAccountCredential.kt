// Stand-in for GoogleAccountCredential of com.google.api-client:google-api-client-android (served): the real one
// asks Google Play services on the device for the account's OAuth token (GoogleAuthUtil), a host this machine
// lacks. This one hands the Drive stand-in's token (com.google.api.client.extensions.android.http.DriveCloud) to
// each request once an account, signed in through Google sign-in, is selected; without one no token is sent.
package com.google.api.client.googleapis.extensions.android.gms.auth

import android.accounts.Account
import android.content.Context
import com.google.api.client.extensions.android.http.DriveCloud
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

class GoogleAccountCredential(val context: Context, val scope: String) : HttpRequestInitializer {
    var selectedAccount: Account? = null

    override fun initialize(request: HttpRequest) {
        if (selectedAccount != null) request.headers.setAuthorization("Bearer ${DriveCloud.TOKEN}")
    }

    companion object {
        @JvmStatic
        fun usingOAuth2(context: Context, scopes: Collection<String>) =
            GoogleAccountCredential(context, "oauth2:" + scopes.joinToString(" "))
    }
}
