/*
 * Public singleton exception with a fixed message, shared across throws.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.text_field

object ValidatorIdMissedException : Exception("validatorId is null")
