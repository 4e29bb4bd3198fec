/*
 * Exception type with no message and no cause, so callers can tell it apart only by its class.
 */
package com.meltadex.app.data

class NothingToDelete() : Exception()
