/*
 * Hand-built dependency graph rooted in a Context and a caller-supplied product-usage set. Its
 * constructor wires shared services as providers, then gives injection targets providers of two
 * builder kinds. One kind yields a LinkSubcomponent that assembles a d_2 object from the parent's
 * memoized services plus its own Application, x0_2 value and b_2 args. The other kind yields a
 * SheetViewModel. Bindings wrapped in DoubleCheck give one instance per component, and all its
 * subcomponents share that instance.
 */
package di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import api.ApiClient;
import api.ApiClientFactory;
import api.RequestHandler;
import api.RequestHandlerFactory;
import args.SheetArgs;
import binding.DoubleCheck;
import binding.InstanceFactory;
import binding.Preconditions;
import config.Settings;
import core.CommonModule;
import core.CoroutineContextModule;
import core.EventReporterFactory;
import core.LocaleFactory;
import core.UiContextFactory;
import core.WorkContextFactory;
import flowcontroller.FlowController;
import flowcontroller.FlowControllerConfig;
import inject.Provider;
import linkapi.DefaultLinkApi;
import linkapi.DefaultLinkApiFactory;
import linkapi.LinkApi;
import linklauncher.LinkLauncherFactory;
import linksession.DefaultLinkSession;
import linksession.DefaultLinkSessionFactory;
import linksession.LinkSession;
import linksession.SessionDefaultsFactory;
import reporting.EventReporter;
import repository.BasicResourceRepository;
import repository.BasicResourceRepositoryFactory;
import repository.LocalizedResourceRepository;
import repository.LocalizedResourceRepositoryFactory;
import repository.ResourceRepository;
import resources.ResourcesFactory;
import sheet.SheetViewModel;
import sheet.SheetViewModelFactoryInjector;
import store.SessionStore;
import store.SessionStoreFactory;
import stream.Flow;

/**
 * Callers enter only through the static builder(); the implementation types are private nested
 * classes.
 */
public final class PaymentSheetComponent {
    public static PaymentSheetComponentBase.Builder builder() {
        return new PaymentSheetComponentBuilder();
    }

    /**
     * Collects the Context and the product-usage set. Both setters return this, and a repeated
     * call replaces the earlier value.
     */
    private static final class PaymentSheetComponentBuilder implements PaymentSheetComponentBase.Builder {
        private Context context;
        private Set<String> productUsage;

        @Override
        public PaymentSheetComponentBuilder context(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public PaymentSheetComponentBuilder productUsage(Set<String> set) {
            // The stored set becomes the component's product-usage binding through
            // InstanceFactory, in place of the UsageSetFactory default used by
            // LinkPaymentSheetComponent.
            this.productUsage = Preconditions.checkNotNull(set);
            return this;
        }

        @Override
        public PaymentSheetComponentBase build() {
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            Preconditions.checkBuilderRequirement(this.productUsage, Set.class);
            // Both inputs are checked first. A new ModuleStubI and new coroutine and common
            // modules are then made for each build.
            return new PaymentSheetComponentImpl(new ModuleStubI(), new CoroutineContextModule(), new CommonModule(), this.context, this.productUsage);
        }
    }

    private static final class PaymentSheetComponentImpl extends PaymentSheetComponentBase {
        /**
         * Passed directly to each SheetViewModel built by the view-model subcomponent.
         */
        private final Context appContext;
        private Provider<Context> contextProvider;
        private Provider<LinkSession.ConfigBuilder> linkConfigBuilderProvider;
        private Provider<DefaultLinkSession> linkSessionProvider;
        private Provider<LinkSubcomponent.Builder> linkSubcomponentBuilderProvider;
        private Provider<com.stripe.android.link.f_2> linkLauncherProvider;
        private Provider<DefaultLinkApi> linkApiProvider;
        private Provider<BasicResourceRepository> googlePayRepositoryProvider;
        private Provider<LocalizedResourceRepository> googlePayConfigProvider;
        private Provider<Set<String>> productUsageProvider;
        private Provider<RequestHandler> requestHandlerProvider;
        private Provider<SessionStore> sessionStoreProvider;
        /**
         * Kept because LinkSubcomponentImpl reads from it on every getPaymentSheet call, outside
         * any provider.
         */
        private final ModuleStubI module;
        private Provider<Boolean> isLinkEnabledProvider;
        private Provider<Settings> settingsProvider;
        private Provider<ApiClient> stripeApiFactoryProvider;
        private Provider<ViewModelSubcomponent.Builder> viewModelSubcomponentBuilderProvider;
        private final PaymentSheetComponentImpl self = this;
        private Provider<EventReporter> eventReporterProvider;
        private Provider<Function0<String>> publishableKeyProvider;
        private Provider<CoroutineContext> workContextProvider;
        private Provider<Resources> resourcesProvider;
        private Provider<Function1<FlowControllerConfig, FlowController>> resultCallbackProvider;
        private Provider<Function0<String>> publishableKeyFunction;
        private Provider<CoroutineContext> uiContextProvider;
        private Provider<Locale> localeProvider;

        // Wires up all providers; scoped bindings are wrapped in DoubleCheck.
        private void initialize(ModuleStubI moduleStubI, CoroutineContextModule coroutineContextModule, CommonModule commonModule, Context context, Set<String> set) {
            // Each get returns a new builder bound to this component. Every d_2 built through it
            // reads the same memoized services.
            this.linkSubcomponentBuilderProvider = new Provider<LinkSubcomponent.Builder>() {
                @Override
                public LinkSubcomponent.Builder get() {
                    return new LinkSubcomponentBuilder(PaymentSheetComponentImpl.this.self);
                }
            };
            this.viewModelSubcomponentBuilderProvider = new Provider<ViewModelSubcomponent.Builder>() {
                @Override
                public ViewModelSubcomponent.Builder get() {
                    // Despite its class name, this provider hands out ViewModelSubcomponent
                    // builders for the SheetViewModel path.
                    return new PaymentSheetSubcomponentBuilder(PaymentSheetComponentImpl.this.self);
                }
            };
            // Assigned first because most providers below take it, and a field passed before
            // assignment would reach the factory as null.
            this.contextProvider = InstanceFactory.create(context);
            this.workContextProvider = DoubleCheck.provider(WorkContextFactory.create(coroutineContextModule));
            // Depends on contextProvider and workContextProvider, so both must be assigned above
            // it.
            this.resultCallbackProvider = DoubleCheck.provider(ResultCallbackFactory.create(this.contextProvider, this.workContextProvider));
            // The config builder comes from the ModuleStubI instance here, not from
            // ViewModelBuilderFactory.
            this.linkConfigBuilderProvider = DoubleCheck.provider(LinkConfigBuilderFactory.create(moduleStubI));
            this.isLinkEnabledProvider = DoubleCheck.provider(IsLinkEnabledFactory.create());
            this.eventReporterProvider = DoubleCheck.provider(EventReporterFactory.create(commonModule, this.isLinkEnabledProvider));
            // Not wrapped in DoubleCheck, so this component does not memoize the session store.
            this.sessionStoreProvider = SessionStoreFactory.create(this.eventReporterProvider, this.workContextProvider);
            this.settingsProvider = SettingsFactory.create(this.contextProvider);
            this.publishableKeyProvider = ApiKeyFactory.create(this.settingsProvider);
            // Wraps the builder's set as the product-usage binding.
            this.productUsageProvider = InstanceFactory.create(set);
            this.stripeApiFactoryProvider = ApiClientFactory.create(this.contextProvider, this.publishableKeyProvider, this.productUsageProvider);
            this.linkSessionProvider = DoubleCheck.provider(DefaultLinkSessionFactory.create(this.linkConfigBuilderProvider, this.sessionStoreProvider, this.stripeApiFactoryProvider, SessionDefaultsFactory.create(), this.workContextProvider));
            // Unscoped and built from seven providers, all of which are assigned above.
            this.requestHandlerProvider = RequestHandlerFactory.create(this.contextProvider, this.publishableKeyProvider, this.workContextProvider, this.productUsageProvider, this.stripeApiFactoryProvider, this.sessionStoreProvider, this.eventReporterProvider);
            this.linkApiProvider = DoubleCheck.provider(DefaultLinkApiFactory.create(this.requestHandlerProvider, this.settingsProvider, this.eventReporterProvider, this.workContextProvider, this.productUsageProvider));
            this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(this.contextProvider));
            this.googlePayRepositoryProvider = DoubleCheck.provider(BasicResourceRepositoryFactory.create(this.resourcesProvider));
            this.localeProvider = DoubleCheck.provider(LocaleFactory.create(commonModule));
            this.googlePayConfigProvider = DoubleCheck.provider(LocalizedResourceRepositoryFactory.create(this.resourcesProvider, this.workContextProvider, this.localeProvider));
            // A second key function from Settings. It is passed to the link launcher together with
            // publishableKeyProvider.
            this.publishableKeyFunction = PublishableKeyFactory.create(this.settingsProvider);
            this.uiContextProvider = DoubleCheck.provider(UiContextFactory.create(coroutineContextModule));
            // Takes eleven providers and is memoized, so every a_2 built by every LinkSubcomponent
            // wraps the same launcher.
            this.linkLauncherProvider = DoubleCheck.provider(LinkLauncherFactory.create(this.contextProvider, this.productUsageProvider, this.publishableKeyProvider, this.publishableKeyFunction, this.isLinkEnabledProvider, this.workContextProvider, this.uiContextProvider, this.stripeApiFactoryProvider, this.sessionStoreProvider, this.requestHandlerProvider, this.googlePayConfigProvider));
        }

        /**
         * Passes the target and the LinkSubcomponent builder provider to e_2.a, then returns the
         * same target.
         */
        private com.stripe.android.paymentsheet.d_2.b_2 bindPaymentSheet(com.stripe.android.paymentsheet.d_2.b_2 factory) {
            com.stripe.android.paymentsheet.e_2.a(factory, this.linkSubcomponentBuilderProvider);
            return factory;
        }

        /**
         * Gives the factory the view-model builder provider through SheetViewModelFactoryInjector
         * and returns the same factory.
         */
        private SheetViewModel.Factory bindLinkSheet(SheetViewModel.Factory factory) {
            SheetViewModelFactoryInjector.inject(factory, this.viewModelSubcomponentBuilderProvider);
            return factory;
        }

        /**
         * Entry point for d_2.b_2 targets. It delegates to bindPaymentSheet.
         */
        @Override
        public void injectPaymentSheet(com.stripe.android.paymentsheet.d_2.b_2 factory) {
            bindPaymentSheet(factory);
        }

        /**
         * Entry point for SheetViewModel.Factory targets. It delegates to bindLinkSheet.
         */
        @Override
        public void injectLinkSheet(SheetViewModel.Factory factory) {
            bindLinkSheet(factory);
        }

        /**
         * Stores the module and Context, then fills every provider field before any builder can be
         * handed out.
         */
        private PaymentSheetComponentImpl(ModuleStubI moduleStubI, CoroutineContextModule coroutineContextModule, CommonModule commonModule, Context context, Set<String> set) {
            this.module = moduleStubI;
            this.appContext = context;
            initialize(moduleStubI, coroutineContextModule, commonModule, context, set);
        }

        /**
         * Collects an Application, an x0_2 value and b_2 args. This Application is separate from
         * the component's own Context.
         */
        private static final class LinkSubcomponentBuilder implements LinkSubcomponent.Builder {
            private Application application;
            private final PaymentSheetComponentImpl parent;
            private androidx.lifecycle.x0_2 savedStateHandle;
            private com.stripe.android.paymentsheet.b_2 args;

            private LinkSubcomponentBuilder(PaymentSheetComponentImpl paymentSheetComponentImpl) {
                this.parent = paymentSheetComponentImpl;
            }

            @Override
            public LinkSubcomponentBuilder application(Application application) {
                this.application = Preconditions.checkNotNull(application);
                return this;
            }

            @Override
            public LinkSubcomponentBuilder args(com.stripe.android.paymentsheet.b_2 args) {
                this.args = Preconditions.checkNotNull(args);
                return this;
            }

            @Override
            public LinkSubcomponentBuilder savedStateHandle(androidx.lifecycle.x0_2 savedStateHandle) {
                this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
                return this;
            }

            @Override
            public LinkSubcomponent build() {
                // All three inputs are checked before construction, whatever order the setters
                // were called in.
                Preconditions.checkBuilderRequirement(this.application, Application.class);
                Preconditions.checkBuilderRequirement(this.savedStateHandle, androidx.lifecycle.x0_2.class);
                Preconditions.checkBuilderRequirement(this.args, com.stripe.android.paymentsheet.b_2.class);
                return new LinkSubcomponentImpl(this.parent, this.application, this.savedStateHandle, this.args);
            }
        }

        /**
         * Builds nothing in its constructor; everything is resolved when getPaymentSheet is
         * called.
         */
        private static final class LinkSubcomponentImpl implements LinkSubcomponent {
            private final PaymentSheetComponentImpl parent;
            private final com.stripe.android.paymentsheet.b_2 args;
            private final Application application;
            private final androidx.lifecycle.x0_2 savedStateHandle;
            private final LinkSubcomponentImpl self = this;

            private LinkSubcomponentImpl(PaymentSheetComponentImpl paymentSheetComponentImpl, Application application, androidx.lifecycle.x0_2 savedStateHandle, com.stripe.android.paymentsheet.b_2 args) {
                this.parent = paymentSheetComponentImpl;
                this.args = args;
                this.application = application;
                this.savedStateHandle = savedStateHandle;
            }

            /**
             * Builds a new d_2 on each call, with arguments in constructor position order. The
             * memoized result callback, link session, link API, work context, event reporter and
             * repositories are shared across calls. ModuleStubIFactory.provide runs again on the
             * stored module each time, and a new a_2 is built each time.
             */
            @Override
            public com.stripe.android.paymentsheet.d_2 getPaymentSheet() {
                return new com.stripe.android.paymentsheet.d_2(this.args, (Function1) this.parent.resultCallbackProvider.get(), (LinkSession) this.parent.linkSessionProvider.get(), (LinkApi) this.parent.linkApiProvider.get(), (CoroutineContext) this.parent.workContextProvider.get(), this.application, (EventReporter) this.parent.eventReporterProvider.get(), ModuleStubIFactory.provide(this.parent.module), (ResourceRepository) this.parent.googlePayRepositoryProvider.get(), (ResourceRepository) this.parent.googlePayConfigProvider.get(), this.savedStateHandle, createPaymentSheetViewModel());
            }

            /**
             * Builds a new a_2 from the component-wide link launcher and this subcomponent's x0_2
             * value.
             */
            private com.stripe.android.paymentsheet.a_2 createPaymentSheetViewModel() {
                return new com.stripe.android.paymentsheet.a_2((com.stripe.android.link.f_2) this.parent.linkLauncherProvider.get(), this.savedStateHandle);
            }
        }

        /**
         * Collects the args and flow; a new builder is made for each provider get.
         */
        private static final class PaymentSheetSubcomponentBuilder implements ViewModelSubcomponent.Builder {
            private Flow<Boolean> flow;
            private final PaymentSheetComponentImpl parent;
            private SheetArgs args;

            private PaymentSheetSubcomponentBuilder(PaymentSheetComponentImpl paymentSheetComponentImpl) {
                this.parent = paymentSheetComponentImpl;
            }

            @Override
            public PaymentSheetSubcomponentBuilder args(SheetArgs args) {
                this.args = Preconditions.checkNotNull(args);
                return this;
            }

            @Override
            public PaymentSheetSubcomponentBuilder flow(Flow<Boolean> flow) {
                this.flow = Preconditions.checkNotNull(flow);
                return this;
            }

            @Override
            public ViewModelSubcomponent build() {
                // Both inputs are checked before the subcomponent is created.
                Preconditions.checkBuilderRequirement(this.args, SheetArgs.class);
                Preconditions.checkBuilderRequirement(this.flow, Flow.class);
                return new PaymentSheetViewModelSubcomponent(this.parent, this.args, this.flow);
            }
        }

        /**
         * Keeps the builder's args and flow and reads both repositories from the parent on demand.
         */
        private static final class PaymentSheetViewModelSubcomponent implements ViewModelSubcomponent {
            private final SheetArgs args;
            private final Flow<Boolean> flow;
            private final PaymentSheetComponentImpl parent;
            private final PaymentSheetViewModelSubcomponent self = this;

            private PaymentSheetViewModelSubcomponent(PaymentSheetComponentImpl paymentSheetComponentImpl, SheetArgs args, Flow<Boolean> flow) {
                this.parent = paymentSheetComponentImpl;
                this.args = args;
                this.flow = flow;
            }

            /**
             * Builds a new SheetViewModel on each call, using the component's Context where the
             * other component passes its Application.
             */
            @Override
            public SheetViewModel getViewModel() {
                return new SheetViewModel(this.parent.appContext, this.args, (ResourceRepository) this.parent.googlePayRepositoryProvider.get(), (ResourceRepository) this.parent.googlePayConfigProvider.get(), this.flow);
            }
        }
    }
}
