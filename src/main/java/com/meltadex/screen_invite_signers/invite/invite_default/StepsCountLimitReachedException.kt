/*
 * Defines an exception with a fixed message saying the steps count limit was reached.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class StepsCountLimitReachedException : Exception(
    "Steps count limit reached",
)
