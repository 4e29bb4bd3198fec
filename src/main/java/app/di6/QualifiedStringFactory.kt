/*
 * Koin factory for a PaymentViewModel. The caller's first String parameter is passed on to build
 * the Stripe instance, which is then paired with the API service from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.api.MeltaDexApiService
import com.meltadex.app.screen_payment.PaymentViewModel
import kotlin.jvm.functions.Function2
import com.stripe.android.Stripe
import org.koin.core.parameter.parametersOf

internal object QualifiedStringFactory : Function2<Scope, ParametersHolder, PaymentViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): PaymentViewModel {
    // This is read before the Stripe lookup because that lookup needs it. If the first parameter
    // is missing or not a String, elementAt throws.
    val localPaymentParameter: String = p2.elementAt(0, String::class)
    // The string parameter is handed on to the payment service's own definition
    val localPaymentService: Stripe = p1.get(Stripe::class, null) { parametersOf(localPaymentParameter) }
    return PaymentViewModel(
      paymentService = localPaymentService,
      paymentApi = p1.get(MeltaDexApiService::class, null, null),
    )
  }
}
