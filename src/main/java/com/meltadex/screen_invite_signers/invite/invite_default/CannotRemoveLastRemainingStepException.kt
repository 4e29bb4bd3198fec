/*
 * Defines an exception with a fixed message about removing the last remaining step.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class CannotRemoveLastRemainingStepException : Exception("Cannot Remove Last Remaining Step Exception")
