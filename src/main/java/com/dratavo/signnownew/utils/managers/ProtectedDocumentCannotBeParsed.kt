/*
 * Marker Throwable with no message or cause, so callers can tell it apart only by its type.
 */
package com.dratavo.signnownew.utils.managers

class ProtectedDocumentCannotBeParsed : Throwable()
