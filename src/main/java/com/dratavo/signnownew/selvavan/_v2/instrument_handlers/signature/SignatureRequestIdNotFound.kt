/*
 * Singleton exception without a message; all throws share one instance.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.signature

internal object SignatureRequestIdNotFound : Exception()
