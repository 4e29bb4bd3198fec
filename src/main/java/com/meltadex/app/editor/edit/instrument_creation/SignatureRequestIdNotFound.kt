/*
 * Declares a shared exception instance that has no message or cause.
 */
package com.meltadex.app.editor.edit.instrument_creation

object SignatureRequestIdNotFound : Exception()
