/*
 * Defines an exception with a fixed message for an email already used by a signer in the current
 * step.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class EmailAlreadyUsedForSignerInCurrentStep : Exception(
    "Email already used for signer in current step.",
)
