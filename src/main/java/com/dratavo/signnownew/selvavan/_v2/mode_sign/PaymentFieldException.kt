/*
 * Exception subclass whose only content is the message given at construction.
 */
package com.dratavo.signnownew.selvavan._v2.mode_sign

class PaymentFieldException(message: String) : Exception(message)
