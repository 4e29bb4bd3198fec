/*
 * Declares an exception type that has no message or cause of its own.
 */
package com.meltadex.screen_invite_signers.other

class NoFreeFormRequestsFound : Exception()
