/*
 * Declares an exception type that carries no message or cause.
 */
package com.meltadex.screen_invite_signers.edit.invite_free_form

class NoRequestInviteFoundException : Exception()
