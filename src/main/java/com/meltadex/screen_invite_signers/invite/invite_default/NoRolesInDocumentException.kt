/*
 * Defines an exception with no message, so callers can only tell it apart by its type.
 */
package com.meltadex.screen_invite_signers.invite.invite_default

class NoRolesInDocumentException : Exception()
