/*
 * Data-class exception holding a field; its message reads the field's name and id.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers

import app.editor.field.Field

internal data class NoNeedToPrefillFieldException(val field: Field<*>) :
    Exception("no need to prefill ${field.name}, fieldId: ${field.id}")
