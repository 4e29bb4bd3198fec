/*
 * Defines a module-internal exception whose message is the given text followed by a newline and
 * "already used."; for example, "x" becomes "x \n already used.".
 */
package com.meltadex.screen_invite_signers.invite.invite_free_form

internal class EmailAlreadyUsedException(
    text: String
) : Exception("$text \n already used.")
