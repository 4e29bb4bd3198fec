/*
 * Models three modes: two hold a Sign directly and Legacy holds a SignatureDto. The sign()
 * extension yields one Sign for any mode.
 */
package com.dratavo.signnownew.screen_multisignature.data

import signature.SignatureDto
import com.meltadex.network.responses.document.Sign
import java.io.Serializable

sealed class MultisignatureMode : Serializable {
    class View(val sign: Sign) : MultisignatureMode()
    class Selection(val sign: Sign) : MultisignatureMode()

    class Legacy(val signatureDto:SignatureDto) : MultisignatureMode()
}

/**
 * Legacy runs toSign() on every call instead of keeping a converted Sign.
 */
fun MultisignatureMode.sign(): Sign = when(this) {
    is MultisignatureMode.Selection -> this.sign
    is MultisignatureMode.View -> this.sign
    is MultisignatureMode.Legacy -> this.signatureDto.toSign()
}
