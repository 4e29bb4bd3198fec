/*
 * Declares an exception with no message, visible only inside this module.
 */
package com.meltadex.screen_multisign

internal class NoCurrentlyDefaultSignFoundException : Exception()
