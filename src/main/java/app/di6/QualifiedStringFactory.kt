package app.di6

import app.network.api.MeltaDexApiService
import com.meltadex.app.screen_payment.PaymentViewModel
import kotlin.jvm.functions.Function2
import payment.PaymentService

/**
 * Requires a String at index 0 of the call-site parameters, which is forwarded to the payment
 * service lookup rather than used directly.
 */
internal object QualifiedStringFactory : Function2<zi0.a_2, wi0.a_2, PaymentViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): PaymentViewModel {
    // Taken from p2 by position and type; it must be present before the service can be resolved.
    val localPaymentParameter: String = p2.a(0, String::class)
    // The string parameter is handed on to the payment service's own definition
    val localPaymentService: PaymentService = p1.e(PaymentService::class, null) { wi0.b(localPaymentParameter) }
    return PaymentViewModel(
      paymentService = localPaymentService,
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
    )
  }
}
