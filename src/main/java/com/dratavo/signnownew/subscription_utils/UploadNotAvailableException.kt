/*
 * Marker exception with no message or cause, so callers can tell it apart only by its type.
 */
package com.dratavo.signnownew.subscription_utils

class UploadNotAvailableException : Exception()
