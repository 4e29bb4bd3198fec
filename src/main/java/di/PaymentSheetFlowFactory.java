/*
 * Produces a FlowController by calling PaymentFlowModule.flow with a Context and a coroutine
 * context. The result is passed through checkNotNullFromProvides.
 */
package di;

import android.content.Context;

import kotlin.coroutines.CoroutineContext;

import binding.Factory;
import binding.Preconditions;
import flowcontroller.FlowController;
import inject.Provider;

public final class PaymentSheetFlowFactory implements Factory<FlowController> {
    private final PaymentFlowModule paymentFlowModule;
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineContext> workContextProvider;

    public PaymentSheetFlowFactory(PaymentFlowModule paymentFlowModule, Provider<Context> contextProvider, Provider<CoroutineContext> workContextProvider) {
        this.paymentFlowModule = paymentFlowModule;
        this.contextProvider = contextProvider;
        this.workContextProvider = workContextProvider;
    }

    public static FlowController create(PaymentFlowModule paymentFlowModule, Context context, CoroutineContext coroutineContext) {
        return Preconditions.checkNotNullFromProvides(paymentFlowModule.flow(context, coroutineContext));
    }

    /**
     * Resolves both providers on every call before delegating to create, so this factory caches
     * nothing. LinkPaymentSheetComponent bypasses it and calls create with values it has already
     * resolved.
     */
    @Override
    public FlowController get() {
        return create(this.paymentFlowModule, this.contextProvider.get(), this.workContextProvider.get());
    }
}
