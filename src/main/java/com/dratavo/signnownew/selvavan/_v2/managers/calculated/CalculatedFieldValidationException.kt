/*
 * Exception that passes its text argument through as its message.
 */
package com.dratavo.signnownew.selvavan._v2.managers.calculated

class CalculatedFieldValidationException(text: String) : Exception(text)
