/*
 * Exception with no message that carries a PaymentRequestData payload in data.
 */
package com.dratavo.signnownew.selvavan._v2.mode_sign

import com.meltadex.network.responses.document.PaymentRequestData

class PaymentRequestedException(val data: PaymentRequestData) : Exception()
