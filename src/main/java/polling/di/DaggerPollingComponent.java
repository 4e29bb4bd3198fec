/*
 * Builds the polling object graph by hand, in the shape of a Dagger component. A caller gets a
 * Builder from createComponentBuilder, sets the Application, config builder, coroutine scope and
 * publishable key, then builds a PollingComponentImpl that wires providers for the coroutine
 * context, repository, context and resources. inject stores a subcomponent-builder provider on the
 * view model. Each subcomponent built from that provider takes a saved-state handle x0_2 and args,
 * and creates a new polling d_2 view model on each getViewModel call, rebuilding its factory chain
 * from the parent component each time.
 */
package polling.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.x0_2;

import cb0.h0;

import j10.u;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class DaggerPollingComponent {

    private static final class Builder implements PollingComponent.Builder {
        private Application application;
        private y40.c_2.a_2 configBuilder;
        private h0 coroutineScope;
        private String publishableKey;

        @Override
        public PollingComponent build() {
            o60.h_2.a(this.application, Application.class);
            o60.h_2.a(this.configBuilder, y40.c_2.a_2.class);
            o60.h_2.a(this.coroutineScope, h0.class);
            o60.h_2.a(this.publishableKey, String.class);
            // The api module d_2 and network module a_2 are created here, so each built component
            // gets its own module instances.
            return new PollingComponentImpl(new o10.d_2(), new o10.a_2(), this.application, this.configBuilder, this.coroutineScope, this.publishableKey);
        }

        @Override
        public Builder application(Application application) {
            this.application = o60.h_2.b(application);
            return this;
        }

        @Override
        public Builder coroutineScope(h0 coroutineScope) {
            this.coroutineScope = o60.h_2.b(coroutineScope);
            return this;
        }

        @Override
        public Builder configBuilder(y40.c_2.a_2 builder) {
            this.configBuilder = o60.h_2.b(builder);
            return this;
        }

        @Override
        public Builder publishableKey(String key) {
            this.publishableKey = o60.h_2.b(key);
            return this;
        }
    }

    /**
     * Collects the handle and args for one view-model subcomponent and keeps the parent component,
     * so the subcomponent can reach the parent's providers and factory methods.
     */
    private static final class PollingViewModelSubcomponentBuilder implements PollingViewModelSubcomponent.Builder {
        private com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.e_2 args;
        private final PollingComponentImpl component;
        private x0_2 handle;

        private PollingViewModelSubcomponentBuilder(PollingComponentImpl component) {
            this.component = component;
        }

        @Override
        public PollingViewModelSubcomponent build() {
            o60.h_2.a(this.handle, x0_2.class);
            o60.h_2.a(this.args, com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.e_2.class);
            return new PollingComponentImpl.PollingViewModelSubcomponentImpl(this.component, this.handle, this.args);
        }

        @Override
        public PollingViewModelSubcomponentBuilder handle(x0_2 handle) {
            this.handle = o60.h_2.b(handle);
            return this;
        }

        @Override
        public PollingViewModelSubcomponentBuilder args(com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.e_2 args) {
            this.args = o60.h_2.b(args);
            return this;
        }
    }

    private static final class PollingComponentImpl implements PollingComponent {

        private final Application application;
        private final y40.c_2.a_2 configBuilder;
        private final h0 coroutineScope;
        /**
         * Set in initialize through o60.d_2.b, like repositoryProvider. contextProvider and
         * resourcesProvider are plain factory chains instead.
         */
        private ga0.a_2<CoroutineContext> coroutineContextProvider;
        private ga0.a_2<m10.d_2> repositoryProvider;
        /**
         * Read by the anonymous provider in initialize, which passes the enclosing component to
         * each new subcomponent builder.
         */
        private final PollingComponentImpl self;
        private ga0.a_2<PollingViewModelSubcomponent.Builder> subcomponentBuilderProvider;
        /**
         * Holds a PaymentConfigFactory built on contextProvider. It is handed to the view-model
         * factory as a provider rather than as a value, so each u is made only when that factory
         * calls get().
         */
        private ga0.a_2<u> resourcesProvider = null;
        private ga0.a_2<Context> contextProvider = null;
        private ga0.a_2<Application> applicationProvider = null;

        @Override
        public void inject(com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.f_2 pollingViewModel) {
            injectPollingViewModel(pollingViewModel);
        }

        private PollingComponentImpl(o10.d_2 apiModule, o10.a_2 networkModule, Application application, y40.c_2.a_2 configBuilder, h0 coroutineScope, String str) {
            // self is assigned first. The anonymous provider created in initialize reads it each
            // time its get() runs.
            this.self = this;
            this.application = application;
            this.configBuilder = configBuilder;
            this.coroutineScope = coroutineScope;
            initialize(apiModule, networkModule, application, configBuilder, coroutineScope, str);
        }

        private void initialize(o10.d_2 apiModule, o10.a_2 networkModule, Application application, y40.c_2.a_2 configBuilder, h0 coroutineScope, String str) {
            // Each get() returns a new subcomponent builder, so separate view models never share a
            // handle or args.
            this.subcomponentBuilderProvider = new ga0.a_2<PollingViewModelSubcomponent.Builder>() {
                @Override
                public PollingViewModelSubcomponent.Builder get() {
                    return new PollingViewModelSubcomponentBuilder(self);
                }
            };
            this.coroutineContextProvider = o60.d_2.b(o10.f_2.a(apiModule));
            this.repositoryProvider = o60.d_2.b(o10.c_2.a(networkModule, BooleanFactory.create()));
            // The Application is wrapped in a provider and then chained: Application to Context
            // through ApplicationContextFactory, then Context to u through PaymentConfigFactory.
            // Each get() on resourcesProvider walks that whole chain again.
            ga0.a_2<Application> createService = o60.f_2.a(application);
            this.applicationProvider = createService;
            this.contextProvider = ApplicationContextFactory.create(createService);
            this.resourcesProvider = PaymentConfigFactory.create(this.contextProvider);
        }

        /**
         * Calls the module method directly with the stored Application rather than going through
         * contextProvider.
         */
        private Context provideContext() {
            return ApplicationContextFactory.provideContext(this.application);
        }

        /**
         * Builds a new k_2 on each call from the current repository and coroutine-context provider
         * values.
         */
        private s10.k_2 createApiHelper() {
            return new s10.k_2(this.repositoryProvider.get(), this.coroutineContextProvider.get());
        }

        private Function0<String> createStringSupplier() {
            return StringSupplierFactory.provideStringSupplier(provideContext());
        }

        private t30.k_2 createRequestConfig() {
            return new t30.k_2(provideContext(), createStringSupplier(), StringSetFactory.provideStrings());
        }

        private t30.m_2 createApiRepository() {
            // One call here reaches provideContext four times: once directly, once through
            // createStringSupplier, and twice inside createRequestConfig. It also requests two
            // string suppliers and two string sets.
            return new t30.m_2(provideContext(), createStringSupplier(), this.coroutineContextProvider.get(), StringSetFactory.provideStrings(), createRequestConfig(), createApiHelper(), this.repositoryProvider.get());
        }

        private y40.a_2 createViewModelFactory() {
            // Passes resourcesProvider itself rather than its value, along with the
            // builder-supplied config builder and coroutine scope.
            return new y40.a_2(createApiRepository(), this.resourcesProvider, this.configBuilder, this.coroutineScope);
        }

        private com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.f_2 injectPollingViewModel(com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.f_2 pollingViewModel) {
            // Stores the subcomponent-builder provider on the view model through the polling e_2
            // helper, then returns the same instance.
            com.stripe.android.paymentsheet.paymentdatacollection.polling.e_2.a(pollingViewModel, this.subcomponentBuilderProvider);
            return pollingViewModel;
        }

        private static final class PollingViewModelSubcomponentImpl implements PollingViewModelSubcomponent {
            private final PollingComponentImpl component;
            private final PollingViewModelSubcomponentImpl self;
            private final com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.e_2 args;
            private final x0_2 handle;

            private PollingViewModelSubcomponentImpl(PollingComponentImpl component, x0_2 handle, com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2.e_2 args) {
                this.self = this;
                this.component = component;
                this.args = args;
                this.handle = handle;
            }

            @Override
            public com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2 getViewModel() {
                // Each call creates a new view model, a new y40.a_2 factory chain and a new
                // s40.b_2. The coroutine scope is the one given to the parent builder.
                return new com.stripe.android.paymentsheet.paymentdatacollection.polling.d_2(this.args, this.component.createViewModelFactory(), new s40.b_2(), this.component.coroutineScope, this.handle);
            }
        }
    }

    /**
     * Returns a fresh, empty builder on each call.
     */
    public static PollingComponent.Builder createComponentBuilder() {
        return new Builder();
    }
}
