package app.sync

import deeplink.AuthMethod

/**
 * Base holder for protected document
 *
 * @property documentName a name of document
 * @property created a timestamp of creation date
 * @property title a document title
 * @property inviter user, who invited to share document
 * @property url a required link to auth on protected document
 * @property authType parsed authtype from [url]
 * */
data class ProtectedDocument(
    val documentName: String,
    val created: Long,
    val title: String,
    val inviter: String,
    val url: String,
    val authType: AuthMethod
)
