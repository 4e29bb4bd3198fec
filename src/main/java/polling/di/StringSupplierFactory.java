/*
 * Supplies a Function0 that yields a String, built by PollingModule from a Context that get()
 * fetches from the injected provider on each call. The polling component calls the static method
 * directly with its own context.
 */
package polling.di;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class StringSupplierFactory implements o60.e_2<Function0<String>> {
    private final ga0.a_2<Context> contextProvider;

    public StringSupplierFactory(ga0.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static Function0<String> provideStringSupplier(Context context) {
        return o60.h_2.d(PollingModule.Companion.provideStringSupplier(context));
    }

    @Override
    public Function0<String> get() {
        return provideStringSupplier(this.contextProvider.get());
    }
}
