/*
 * Declares an Exception subtype whose only state is the message handed to the base class.
 */
package com.dratavo.signnownew.selvavan._v2.consent

class ConsentDataNotFound(message: String) : Exception(message)
