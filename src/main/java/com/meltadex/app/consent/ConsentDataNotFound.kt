/*
 * Exception type that carries only a message, for reporting absent consent data.
 */
package com.meltadex.app.consent

class ConsentDataNotFound(message: String) : Exception(message)
