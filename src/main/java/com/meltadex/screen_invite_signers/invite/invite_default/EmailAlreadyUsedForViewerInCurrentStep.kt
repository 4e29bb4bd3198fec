/*
 * Defines an exception whose fixed message asks for an email not already used.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class EmailAlreadyUsedForViewerInCurrentStep : Exception(
    "Enter an email that wasn\u2019t already used.",
)
