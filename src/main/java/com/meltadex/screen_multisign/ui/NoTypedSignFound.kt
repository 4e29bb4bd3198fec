/*
 * Declares a public exception type that has no message or cause.
 */
package com.meltadex.screen_multisign.ui

class NoTypedSignFound : Exception()
