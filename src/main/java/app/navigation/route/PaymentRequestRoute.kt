/*
 * A Route wrapping one PaymentRequestData value taken from the network response types.
 */
package app.navigation.route

import app.route2.Route
import com.meltadex.network.responses.document.PaymentRequestData

data class PaymentRequestRoute(
    val paymentRequestData: PaymentRequestData
) : Route
