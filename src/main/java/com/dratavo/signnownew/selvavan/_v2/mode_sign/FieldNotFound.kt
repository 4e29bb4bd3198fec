/*
 * Unchecked exception with no message or cause, recognised only by its type.
 */
package com.dratavo.signnownew.selvavan._v2.mode_sign

class FieldNotFound : RuntimeException()
