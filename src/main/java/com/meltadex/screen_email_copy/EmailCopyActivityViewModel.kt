/*
 * Builds the email-copy screen state from the stored recent emails, and sends an email copy
 * through the API. loadRecentEmails turns the repository's recent-email list into a CopyState and
 * posts it to messages. copyEmail first resolves provider params for the new address, then calls
 * sendEmailCopy. From the loading-aware subscription callback it posts a RouteDestination to
 * messages.
 */
package com.meltadex.screen_email_copy

import android.content.Context
import api.ApiHelper
import com.meltadex.app_core.mvvm.BaseViewModel
import copyui.CopyHeader
import copyui.CopyState
import copyui.ListItem
import emailcopy.CopyProvider
import emailcopy.CopyStrings
import extensions.subscribeSafely
import navigation.RouteDestination
import recentemails.RecentEmailsRepository
import util.Ids

class EmailCopyActivityViewModel(
    private val apiHelper: ApiHelper,
    private val copyProvider: CopyProvider,
    private val recentEmailsRepository: RecentEmailsRepository,
) : BaseViewModel() {

    fun loadRecentEmails(context: Context, signingLinkRole: Int) {
        recentEmailsRepository.recentEmails()
            .map { createCopyState(context, signingLinkRole, it) }
            .subscribeSafely { messages.value = it }
    }

    private fun createCopyState(context: Context, signingLinkRole: Int, recentEmails: List<String>): CopyState {
        // The title is fetched once because the same text serves as both the header title and the
        // copy button title.
        val title = context.getString(CopyStrings.copyTitle)

        // Items are ordered with the recent-emails list first and the copy button second, and the
        // header's read-only email is left empty.
        return CopyState(
            signingLinkRole = signingLinkRole,
            copyHeader = CopyHeader(
                title = title,
                subtitle = context.getString(CopyStrings.copySubtitle),
                readOnlyEmail = "",
                recentEmailsTitle = context.getString(CopyStrings.recentEmailsTitle)
            ),
            items = listOf(
                ListItem.RecentEmails(recentEmails),
                ListItem.CopyButton(
                    id = Ids.next(),
                    title = title,
                    subtitle = context.getString(CopyStrings.copyButtonSubtitle)
                )
            )
        )
    }

    /**
     * newEmail is used twice: it drives the provider params lookup, and it is passed as the fourth
     * argument to sendEmailCopy.
     */
    fun copyEmail(newEmail: String, roleIds: List<String>, subject: String, message: String) {
        copyProvider.paramsFor(newEmail)
            .flatMap { params ->
                // A blank value falls back to the provider's default email
                val email = if (subject.isBlank()) params.defaultEmail() else subject

                // The resolved email (subject or the default) and message go in ahead of newEmail,
                // and the provider's own params message is sent last.
                apiHelper.sendEmailCopy(roleIds, email, message, newEmail, params.message())
            }
            .bySubscribeSingleLoading { messages.value = RouteDestination() }
    }
}
