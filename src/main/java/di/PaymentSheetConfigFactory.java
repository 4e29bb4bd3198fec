/*
 * Each get and each static create call asks PaymentFlowModule.config() again and returns the
 * result after checkNotNullFromProvides. Nothing is cached.
 */
package di;

import binding.Factory;
import binding.Preconditions;

public final class PaymentSheetConfigFactory implements Factory<com.stripe.android.paymentsheet.i_2> {
    private final PaymentFlowModule paymentFlowModule;

    public PaymentSheetConfigFactory(PaymentFlowModule paymentFlowModule) {
        this.paymentFlowModule = paymentFlowModule;
    }

    public static com.stripe.android.paymentsheet.i_2 create(PaymentFlowModule paymentFlowModule) {
        return Preconditions.checkNotNullFromProvides(paymentFlowModule.config());
    }

    @Override
    public com.stripe.android.paymentsheet.i_2 get() {
        return create(this.paymentFlowModule);
    }
}
