/*
 * Provides a j10.u by passing a Context to PollingModule.Companion.providePaymentConfig and then
 * through o60.h_2.d. get() asks the context provider each time, so nothing is stored between
 * calls. The polling component layers this on top of ApplicationContextFactory.
 */
package polling.di;

import android.content.Context;

import j10.u;

public final class PaymentConfigFactory implements o60.e_2<u> {
    private final ga0.a_2<Context> contextProvider;

    public PaymentConfigFactory(ga0.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PaymentConfigFactory create(ga0.a_2<Context> contextProvider) {
        return new PaymentConfigFactory(contextProvider);
    }

    public static u providePaymentConfig(Context context) {
        return o60.h_2.d(PollingModule.Companion.providePaymentConfig(context));
    }

    @Override
    public u get() {
        return providePaymentConfig(this.contextProvider.get());
    }
}
