/*
 * Holds support info from the data provider and sends feedback through the API helper. The account
 * email is the sender and the typed email is the contact address. The execute callback pushes Unit
 * to submitSuccess, and the activity reacts by showing the chat screen.
 */
package com.meltadex.screen_contact_support.mvvm

import android.os.Build
import androidx.lifecycle.u_2
import api.ApiHelper
import com.meltadex.app_core.mvvm.BaseViewModel
import contactsupport.ContactSupportDataProvider
import contactsupport.SupportInfo
import formatting.DateFormatter

internal class ContactSupportViewModel(
    private val apiHelper: ApiHelper,
    private val contactSupportDataProvider: ContactSupportDataProvider
) : BaseViewModel() {
    private val _userLiveData = u_2<SupportInfo>()
    val userLiveData: u_2<SupportInfo> = _userLiveData

    private val _submitSuccess = u_2<Unit>()
    val submitSuccess: u_2<Unit> = _submitSuccess

    init {
        // Subscribes once at construction and forwards each support-info update into userLiveData.
        contactSupportDataProvider.getSupportInfo().observeUpdates {
            userLiveData.o(it)
        }
    }

    fun submitFeedback(email: String, message: String) {
        // The sender is the email in userLiveData.f(), or an empty string when that result is
        // null.
        val senderName = userLiveData.f()?.email.orEmpty()
        apiHelper.sendFeedback(senderName, email, buildFeedbackMessage(message)).execute {
            _submitSuccess.m(Unit)
        }
    }

    // Appends device and account details below the user's message
    private fun buildFeedbackMessage(message: String): String {
        // Only an explicit true gives "1". False or a missing value both give "0".
        val hasSubscription = if (userLiveData.f()?.hasSubscription == true) "1" else "0"
        // A missing creation time is formatted as 0L instead of being left out.
        val creationDate = DateFormatter.formatDate(userLiveData.f()?.createdAt ?: 0L)

        // Layout: the user's message, a blank line, a dashed separator, a blank line, then one
        // "Key: value" line per field.
        return StringBuilder(message).apply {
            append("\n\n")
            append("--------------------")
            append("\n\n")
            append("FeedbackSource: Sidebar")
            append("\n\n")
            // When appVersion is absent, string concatenation writes the text null here, and the
            // same happens for User and IsActive.
            append("AppVersion: MeltaDex " + userLiveData.f()?.appVersion)
            append("\n")
            append("AndroidVersion: Android " + Build.VERSION.RELEASE)
            append("\n")
            append("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
            append("\n")
            append("User: " + userLiveData.f()?.email)
            append("\n")
            append("IsActive: " + userLiveData.f()?.isActive)
            append("\n")
            // IsLoggedIn is fixed to 1 for every message.
            append("IsLoggedIn: 1")
            append("\n")
            append("HasSubscription: " + hasSubscription)
            append("\n")
            append("AccountCreationDate: " + creationDate)
            append("\n")
        }.toString()
    }
}
