/*
 * Defines an exception whose fixed message says signers in one step need distinct phone numbers.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class DuplicatePhoneNumbersInStepException : Exception(
    "Signers in the same step need to have different phone numbers.",
)
