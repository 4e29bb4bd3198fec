/*
 * Defines an exception whose fixed message says signers in one step need distinct emails.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class DuplicateEmailsInStepException : Exception(
    "Signers in the same step need to have different email addresses.",
)
