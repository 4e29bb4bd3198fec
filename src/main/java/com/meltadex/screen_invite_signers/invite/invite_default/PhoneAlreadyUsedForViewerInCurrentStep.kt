/*
 * Defines an exception whose fixed message asks for a phone number not already used.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class PhoneAlreadyUsedForViewerInCurrentStep : Exception(
    "Enter a phone number that wasn\u2019t already used.",
)
