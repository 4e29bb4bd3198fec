/*
 * Two route variants, each wrapping the data that its auth fragment is created from;
 * AuthFlowNavigator branches on them.
 */
package com.meltadex.app.screen_merge_doc_group_auth

import app.phoneauth.MergeDocGroupPasswordAuthData
import app.phoneauth.MergeDocGroupPhoneAuthData
import app.route2.FragmentRoute

sealed class AuthMethod : FragmentRoute {
    data class Password(val data: MergeDocGroupPasswordAuthData) : AuthMethod()
    data class PhoneOrSms(val data: MergeDocGroupPhoneAuthData) : AuthMethod()
}
