package com.meltadex.screen_invite_signers.invite.activity

/**
 * Thrown when the document path is not available yet
 */
internal object DocumentPathNotFoundException : Exception("Document is downloading. Try again later.")
