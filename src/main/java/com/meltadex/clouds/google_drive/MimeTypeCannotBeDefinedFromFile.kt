/*
 * Message-less exception, so callers can tell it apart only by its type.
 */
package com.meltadex.clouds.google_drive

class MimeTypeCannotBeDefinedFromFile : Exception()
