/*
 * Exception with no message or cause, so its type alone signals the condition.
 */
package com.dratavo.signnownew.selvavan._v2.managers.calculated

class RequiredInCalculationFieldNotFilledException : Exception()
