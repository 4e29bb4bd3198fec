/*
 * Exception without a message that carries a list of sign filling modes.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.signature

import com.meltadex.network.responses.document.fields.SignFillingMode

internal class FillingModeRestriction(val signFillingModes: List<SignFillingMode>) : Exception()
