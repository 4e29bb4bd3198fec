/*
 * Exception for an empty recipient list, carrying a fixed user-facing message.
 */
package com.meltadex.screen_invite_signers.invite

class RecipientsListIsEmpty : Exception("Please enter a valid email address")
