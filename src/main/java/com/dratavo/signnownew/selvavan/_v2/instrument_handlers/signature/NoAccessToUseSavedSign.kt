/*
 * Internal exception with no message or data; built anew per throw.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.signature

internal class NoAccessToUseSavedSign : Exception()
