/*
 * Data-class exception keeping the validator id shown in its message.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.text_field

internal data class FormatterForValidatorNotFoundException(val validatorId: String) :
    Exception("formatter not found for validator id: $validatorId")
