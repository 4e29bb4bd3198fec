/*
 * Singleton exception without a message; every throw reuses one instance.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.signature

internal object DocumentNotFound : Exception()
