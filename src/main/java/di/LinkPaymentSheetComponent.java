/*
 * Hand-built dependency graph rooted in an Application and a publishable key string. The builder
 * collects both values, and the component's constructor wires every service as a chain of
 * providers held in fields. The component then gives two injection targets providers of
 * subcomponent builders. Each builder, once given its inputs, yields a subcomponent that reads the
 * parent's provider fields to assemble either a k_2 payment sheet object or a SheetViewModel.
 * Bindings wrapped in DoubleCheck give one instance per component, and all its subcomponents share
 * that instance. The hand-built helper methods make new objects on every call.
 */
package di;

import android.app.Application;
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
import launchers.GooglePayLauncherFactory;
import launchers.GooglePayLauncherFactoryImpl;
import launchers.LauncherModule;
import launchers.LinkUiFactory;
import linkapi.DefaultLinkApi;
import linkapi.DefaultLinkApiFactory;
import linkapi.LinkApi;
import linkapi.SessionHelper;
import linkapi.SessionHelperCreatorFactory;
import linkflow.DefaultLinkFlow;
import linkflow.DefaultLinkFlowFactory;
import linkflow.LinkFlow;
import linkflow.LinkLauncherAdapter;
import linkflow.LinkLauncherAdapterFactory;
import linklauncher.LinkLauncherFactory;
import linksession.DefaultLinkSession;
import linksession.DefaultLinkSessionFactory;
import linksession.LinkSession;
import linksession.SessionDefaultsFactory;
import linkui.LinkUi;
import linkui.LinkUiConfig;
import payment.PaymentHelper;
import payment.PaymentHelperFactory;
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
 * Callers enter only through the static builder(); the component implementation and all its
 * builders are private nested types.
 */
public final class LinkPaymentSheetComponent {
    /**
     * Each call returns a fresh, empty builder, so separate builders share nothing.
     */
    public static LinkSheetComponentBase.Builder builder() {
        return new LinkSheetComponentBuilder();
    }

    /**
     * Holds the two values the whole graph is rooted in. Both setters return this so calls can be
     * chained, and the order of the calls does not matter.
     */
    private static final class LinkSheetComponentBuilder implements LinkSheetComponentBase.Builder {
        private Application application;
        private String publishableKey;

        @Override
        public LinkSheetComponentBuilder application(Application application) {
            // The value is kept only after Preconditions.checkNotNull has seen it. Calling the
            // setter again replaces the earlier value.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public LinkSheetComponentBuilder publishableKey(String str) {
            // Same handling as application: a later call overwrites the earlier key. This string
            // reaches the k_2 object unchanged, while ApiClient and RequestHandler read their key
            // through Settings instead.
            this.publishableKey = Preconditions.checkNotNull(str);
            return this;
        }

        @Override
        public LinkSheetComponentBase build() {
            // Each input goes through checkBuilderRequirement before any module or provider is
            // created.
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.publishableKey, String.class);
            // New LauncherModule, CoroutineContextModule and CommonModule instances are made on
            // every build. Two components built from the same builder therefore share no module
            // objects and no DoubleCheck-scoped instances.
            return new LinkSheetComponentImpl(new LauncherModule(), new CoroutineContextModule(), new CommonModule(), this.application, this.publishableKey);
        }
    }

    /**
     * Most fields are providers assigned once in initialize. After that, the nested builders and
     * subcomponents read them through their parent reference, which works because nested classes
     * can reach the enclosing class's private fields.
     */
    private static final class LinkSheetComponentImpl extends LinkSheetComponentBase {
        private Provider<CoroutineContext> workContextProvider;
        private Provider<LocalizedResourceRepository> googlePayConfigProvider;
        private Provider<DefaultLinkFlow> linkSheetComponentProvider;
        private Provider<com.stripe.android.link.f_2> linkLauncherProvider;
        private Provider<DefaultLinkApi> linkApiProvider;
        private Provider<DefaultLinkSession> linkSessionProvider;
        private Provider<String> appNameProvider;
        private Provider<LinkLauncherAdapter> linkSubcomponentProvider;
        /**
         * The raw Application is kept beside applicationProvider because the hand-built helpers
         * and subcomponents pass it straight into constructors.
         */
        private final Application application;
        private Provider<ViewModelSubcomponent.Builder> viewModelSubcomponentBuilderProvider;
        private Provider<Function1<FlowControllerConfig, FlowController>> resultCallbackProvider;
        private Provider<Function0<String>> publishableKeyFunction;
        private Provider<Settings> settingsProvider;
        /**
         * Read only by PaymentSheetSubcomponentImpl.getPaymentSheet.
         */
        private final String publishableKey;
        private Provider<Boolean> isLinkEnabledProvider;
        private Provider<SessionHelper.Creator> sessionHelperProvider;
        private Provider<EventReporter> eventReporterProvider;
        private Provider<PaymentSheetSubcomponent.Builder> paymentSheetSubcomponentBuilderProvider;
        private Provider<ApiClient> stripeApiFactoryProvider;
        /**
         * Handed to each new subcomponent builder as its parent.
         */
        private final LinkSheetComponentImpl self = this;
        private Provider<RequestHandler> requestHandlerProvider;
        private Provider<Set<String>> productUsageProvider;
        private Provider<Function0<String>> publishableKeyProvider;
        private Provider<Resources> resourcesProvider;
        private Provider<Function1<LinkUiConfig, LinkUi>> linkUiProvider;
        private Provider<CoroutineContext> uiContextProvider;
        private Provider<BasicResourceRepository> googlePayRepositoryProvider;
        private Provider<SessionStore> sessionStoreProvider;
        private Provider<Locale> localeProvider;
        private Provider<Application> applicationProvider;
        private Provider<LinkSession.ConfigBuilder> linkConfigBuilderProvider;

        // Wires up all providers; scoped bindings are wrapped in DoubleCheck.
        private void initialize(LauncherModule launcherModule, CoroutineContextModule coroutineContextModule, CommonModule commonModule, Application application, String str) {
            // Each get returns a new builder bound to this component. An injected target can
            // therefore build as many subcomponents as it needs, and all of them see the same
            // memoized services.
            this.paymentSheetSubcomponentBuilderProvider = new Provider<PaymentSheetSubcomponent.Builder>() {
                @Override
                public PaymentSheetSubcomponent.Builder get() {
                    return new PaymentSheetSubcomponentBuilder(LinkSheetComponentImpl.this.self);
                }
            };
            this.viewModelSubcomponentBuilderProvider = new Provider<ViewModelSubcomponent.Builder>() {
                @Override
                public ViewModelSubcomponent.Builder get() {
                    return new LinkSheetViewModelSubcomponentBuilder(LinkSheetComponentImpl.this.self);
                }
            };
            // From here on the order of assignments matters. Each factory receives whatever
            // provider objects sit in the fields at that moment, so a field passed before it was
            // assigned would hand the factory null. For example, sessionStoreProvider needs
            // eventReporterProvider and workContextProvider, which are both set just above it.
            this.linkConfigBuilderProvider = DoubleCheck.provider(ViewModelBuilderFactory.create());
            // This one memoized flag feeds the event reporter, the link launcher and the h_2
            // launcher factory in the payment-sheet subcomponent.
            this.isLinkEnabledProvider = DoubleCheck.provider(IsLinkEnabledFactory.create());
            this.eventReporterProvider = DoubleCheck.provider(EventReporterFactory.create(commonModule, this.isLinkEnabledProvider));
            this.workContextProvider = DoubleCheck.provider(WorkContextFactory.create(coroutineContextModule));
            // Not wrapped in DoubleCheck, so this component does not memoize the session store,
            // unlike the bindings around it.
            this.sessionStoreProvider = SessionStoreFactory.create(this.eventReporterProvider, this.workContextProvider);
            // Wraps the builder's Application as a provider so factories can depend on it like any
            // other binding.
            this.applicationProvider = InstanceFactory.create(application);
            this.settingsProvider = SettingsFactory.create(this.applicationProvider);
            // The key function is derived from Settings, not from the builder's publishableKey
            // string. It is unscoped, like settingsProvider.
            this.publishableKeyProvider = ApiKeyFactory.create(this.settingsProvider);
            // Product usage here comes from the UsageSetFactory default and is memoized once per
            // component. PaymentSheetComponent uses the caller's set instead.
            this.productUsageProvider = DoubleCheck.provider(UsageSetFactory.create());
            this.stripeApiFactoryProvider = ApiClientFactory.create(this.applicationProvider, this.publishableKeyProvider, this.productUsageProvider);
            // The link session is memoized and built from the config builder, session store, API
            // client, work context and a SessionDefaultsFactory instance that is created inline
            // and not kept in a field.
            this.linkSessionProvider = DoubleCheck.provider(DefaultLinkSessionFactory.create(this.linkConfigBuilderProvider, this.sessionStoreProvider, this.stripeApiFactoryProvider, SessionDefaultsFactory.create(), this.workContextProvider));
            this.appNameProvider = DoubleCheck.provider(AppNameFactory.create(this.applicationProvider));
            // A memoized function that turns a FlowControllerConfig into a FlowController. It is
            // passed on to the link flow.
            this.resultCallbackProvider = DoubleCheck.provider(ResultCallbackFactory.create(this.applicationProvider, this.workContextProvider));
            // The only binding that draws on launcherModule.
            this.linkUiProvider = DoubleCheck.provider(LinkUiFactory.create(launcherModule, this.applicationProvider, this.eventReporterProvider));
            // Unscoped and built from seven providers, so every provider it depends on must
            // already be assigned above.
            this.requestHandlerProvider = RequestHandlerFactory.create(this.applicationProvider, this.publishableKeyProvider, this.workContextProvider, this.productUsageProvider, this.stripeApiFactoryProvider, this.sessionStoreProvider, this.eventReporterProvider);
            // This creator feeds only the link flow below. getPaymentSheet builds its own creator
            // by hand through createLinkSessionSubcomponent.
            this.sessionHelperProvider = SessionHelperCreatorFactory.create(this.requestHandlerProvider, this.settingsProvider, this.workContextProvider);
            this.linkApiProvider = DoubleCheck.provider(DefaultLinkApiFactory.create(this.requestHandlerProvider, this.settingsProvider, this.eventReporterProvider, this.workContextProvider, this.productUsageProvider));
            this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(this.applicationProvider));
            this.googlePayRepositoryProvider = DoubleCheck.provider(BasicResourceRepositoryFactory.create(this.resourcesProvider));
            // A second key function from Settings, built through PublishableKeyFactory. Both this
            // one and publishableKeyProvider are passed to the link launcher and to the p_2
            // factory.
            this.publishableKeyFunction = PublishableKeyFactory.create(this.settingsProvider);
            this.uiContextProvider = DoubleCheck.provider(UiContextFactory.create(coroutineContextModule));
            this.localeProvider = DoubleCheck.provider(LocaleFactory.create(commonModule));
            // The localized repository needs resources, work context and locale, so all three are
            // assigned before this line.
            this.googlePayConfigProvider = DoubleCheck.provider(LocalizedResourceRepositoryFactory.create(this.resourcesProvider, this.workContextProvider, this.localeProvider));
            // Takes eleven providers and is memoized, so every a_2 built by every payment-sheet
            // subcomponent wraps the same launcher.
            this.linkLauncherProvider = DoubleCheck.provider(LinkLauncherFactory.create(this.applicationProvider, this.productUsageProvider, this.publishableKeyProvider, this.publishableKeyFunction, this.isLinkEnabledProvider, this.workContextProvider, this.uiContextProvider, this.stripeApiFactoryProvider, this.sessionStoreProvider, this.requestHandlerProvider, this.googlePayConfigProvider));
            // The adapter provider itself is unscoped but reads the memoized launcher.
            this.linkSubcomponentProvider = LinkLauncherAdapterFactory.create(this.linkLauncherProvider);
            // Assigned last because it takes ten provider fields set above, plus an inline
            // PaymentHelperFactory.
            this.linkSheetComponentProvider = DoubleCheck.provider(DefaultLinkFlowFactory.create(this.appNameProvider, this.resultCallbackProvider, this.linkUiProvider, this.sessionHelperProvider, PaymentHelperFactory.create(), this.linkApiProvider, this.googlePayRepositoryProvider, this.eventReporterProvider, this.linkSessionProvider, this.workContextProvider, this.linkSubcomponentProvider));
        }

        /**
         * Passes the target and the payment-sheet builder provider to m_2.a, then returns the same
         * target.
         */
        private com.stripe.android.paymentsheet.k_2.d_2 bindPaymentSheet(com.stripe.android.paymentsheet.k_2.d_2 factory) {
            com.stripe.android.paymentsheet.m_2.a(factory, this.paymentSheetSubcomponentBuilderProvider);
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
         * Builds a new key function from Settings on each call by calling ApiKeyFactory.provide
         * directly rather than going through a provider.
         */
        private Function0<String> getPublishableKeyFunction() {
            return ApiKeyFactory.provide(this.settingsProvider);
        }

        /**
         * Builds a new ApiClient on each call from the raw Application, a fresh key function and
         * the component's single product-usage set.
         */
        private ApiClient createPrefsRepositoryComponent() {
            return new ApiClient(this.application, getPublishableKeyFunction(), this.productUsageProvider.get());
        }

        /**
         * Builds a SessionHelper.Creator on top of a brand-new RequestHandler, passing Settings as
         * its provider rather than as a resolved value. Each getPaymentSheet call therefore gets
         * its own RequestHandler, ApiClient and SessionStore.
         */
        private SessionHelper.Creator createLinkSessionSubcomponent() {
            return new SessionHelper.Creator(createStripeRepositoryComponent(), this.settingsProvider, this.workContextProvider.get());
        }

        /**
         * The new RequestHandler gets its own ApiClient and SessionStore but shares the
         * component's work context, usage set and event reporter.
         */
        private RequestHandler createStripeRepositoryComponent() {
            return new RequestHandler(this.application, getPublishableKeyFunction(), this.workContextProvider.get(), this.productUsageProvider.get(), createPrefsRepositoryComponent(), createCustomerRepository(), this.eventReporterProvider.get());
        }

        /**
         * Builds a new SessionStore on each call, sharing the memoized event reporter and work
         * context.
         */
        private SessionStore createCustomerRepository() {
            return new SessionStore(this.eventReporterProvider.get(), this.workContextProvider.get());
        }

        /**
         * Entry point for k_2.d_2 targets. It delegates to bindPaymentSheet and ignores the
         * returned reference.
         */
        @Override
        public void injectPaymentSheet(com.stripe.android.paymentsheet.k_2.d_2 factory) {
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
         * Stores the two final fields and then fills every provider field, so the graph is
         * complete before any subcomponent builder can be handed out.
         */
        private LinkSheetComponentImpl(LauncherModule launcherModule, CoroutineContextModule coroutineContextModule, CommonModule commonModule, Application application, String str) {
            this.application = application;
            this.publishableKey = str;
            initialize(launcherModule, coroutineContextModule, commonModule, application, str);
        }

        /**
         * Collects a PaymentFlowModule and an x0_2 value. A new builder is made for each provider
         * get, already bound to the parent component.
         */
        private static final class PaymentSheetSubcomponentBuilder implements PaymentSheetSubcomponent.Builder {
            private PaymentFlowModule paymentFlowModule;
            private final LinkSheetComponentImpl parent;
            private androidx.lifecycle.x0_2 savedStateHandle;

            private PaymentSheetSubcomponentBuilder(LinkSheetComponentImpl linkSheetComponentImpl) {
                this.parent = linkSheetComponentImpl;
            }

            @Override
            public PaymentSheetSubcomponentBuilder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
                this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
                return this;
            }

            @Override
            public PaymentSheetSubcomponentBuilder savedStateHandle(androidx.lifecycle.x0_2 savedStateHandle) {
                this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
                return this;
            }

            @Override
            public PaymentSheetSubcomponent build() {
                // Both inputs are checked before construction. The parent always comes from the
                // builder, never from the caller.
                Preconditions.checkBuilderRequirement(this.paymentFlowModule, PaymentFlowModule.class);
                Preconditions.checkBuilderRequirement(this.savedStateHandle, androidx.lifecycle.x0_2.class);
                return new PaymentSheetSubcomponentImpl(this.parent, this.paymentFlowModule, this.savedStateHandle);
            }
        }

        private static final class LinkSheetViewModelSubcomponentBuilder implements ViewModelSubcomponent.Builder {
            private SheetArgs args;
            private Flow<Boolean> flow;
            private final LinkSheetComponentImpl parent;

            private LinkSheetViewModelSubcomponentBuilder(LinkSheetComponentImpl linkSheetComponentImpl) {
                this.parent = linkSheetComponentImpl;
            }

            @Override
            public LinkSheetViewModelSubcomponentBuilder args(SheetArgs args) {
                this.args = Preconditions.checkNotNull(args);
                return this;
            }

            @Override
            public LinkSheetViewModelSubcomponentBuilder flow(Flow<Boolean> flow) {
                this.flow = Preconditions.checkNotNull(flow);
                return this;
            }

            @Override
            public ViewModelSubcomponent build() {
                Preconditions.checkBuilderRequirement(this.args, SheetArgs.class);
                Preconditions.checkBuilderRequirement(this.flow, Flow.class);
                return new LinkSheetViewModelSubcomponent(this.parent, this.args, this.flow);
            }
        }

        /**
         * Its two launcher providers are made once in the constructor and then reused by every
         * getPaymentSheet call on this subcomponent.
         */
        private static final class PaymentSheetSubcomponentImpl implements PaymentSheetSubcomponent {
            private final PaymentFlowModule paymentFlowModule;
            private final LinkSheetComponentImpl parent;
            private com.stripe.android.payments.paymentlauncher.h_2 paymentLauncherFactory;
            private Provider<com.stripe.android.payments.paymentlauncher.f_2> paymentLauncherProvider;
            private com.stripe.android.googlepaylauncher.p_2 googlePayFactory;
            private Provider<GooglePayLauncherFactory> googlePayLauncherProvider;
            private final PaymentSheetSubcomponentImpl self = this;
            private final androidx.lifecycle.x0_2 savedStateHandle;

            private PaymentSheetSubcomponentImpl(LinkSheetComponentImpl linkSheetComponentImpl, PaymentFlowModule paymentFlowModule, androidx.lifecycle.x0_2 savedStateHandle) {
                this.parent = linkSheetComponentImpl;
                this.paymentFlowModule = paymentFlowModule;
                this.savedStateHandle = savedStateHandle;
                initializeLauncher(paymentFlowModule, savedStateHandle);
            }

            /**
             * Each factory is built from the parent's provider fields before it is wrapped by its
             * provider, because the wrapping call takes the factory object.
             */
            private void initializeLauncher(PaymentFlowModule paymentFlowModule, androidx.lifecycle.x0_2 savedStateHandle) {
                // Takes seven of the parent's providers; none of them come from this subcomponent.
                this.paymentLauncherFactory = com.stripe.android.payments.paymentlauncher.h_2.a(this.parent.applicationProvider, this.parent.isLinkEnabledProvider, this.parent.workContextProvider, this.parent.uiContextProvider, this.parent.requestHandlerProvider, this.parent.stripeApiFactoryProvider, this.parent.productUsageProvider);
                this.paymentLauncherProvider = com.stripe.android.payments.paymentlauncher.g_2.b(this.paymentLauncherFactory);
                // Takes ten parent providers, including the launcher-module-backed linkUiProvider.
                this.googlePayFactory = com.stripe.android.googlepaylauncher.p_2.a(this.parent.applicationProvider, this.parent.linkUiProvider, this.parent.productUsageProvider, this.parent.publishableKeyProvider, this.parent.publishableKeyFunction, this.parent.isLinkEnabledProvider, this.parent.workContextProvider, this.parent.stripeApiFactoryProvider, this.parent.sessionStoreProvider, this.parent.requestHandlerProvider);
                this.googlePayLauncherProvider = GooglePayLauncherFactoryImpl.create(this.googlePayFactory);
            }

            /**
             * Builds a new k_2 on every call, with arguments in constructor position order. The
             * parent's memoized link session, link flow, link API, both repositories, event
             * reporter and work context are shared across calls. The config is re-requested from
             * the module on each call, and the session-helper creator chain, PaymentHelper,
             * FlowController and a_2 are newly built each time. Settings arrives wrapped in
             * DoubleCheck.lazy rather than resolved, and the builder's raw key string is passed
             * straight through.
             */
            @Override
            public com.stripe.android.paymentsheet.k_2 getPaymentSheet() {
                return new com.stripe.android.paymentsheet.k_2(this.parent.application, PaymentSheetConfigFactory.create(this.paymentFlowModule), (LinkSession) this.parent.linkSessionProvider.get(), DoubleCheck.lazy(this.parent.settingsProvider), this.parent.createLinkSessionSubcomponent(), new PaymentHelper(), (LinkFlow) this.parent.linkSheetComponentProvider.get(), (LinkApi) this.parent.linkApiProvider.get(), createFlowController(), (ResourceRepository) this.parent.googlePayRepositoryProvider.get(), (ResourceRepository) this.parent.googlePayConfigProvider.get(), this.paymentLauncherProvider.get(), this.googlePayLauncherProvider.get(), (EventReporter) this.parent.eventReporterProvider.get(), (CoroutineContext) this.parent.workContextProvider.get(), this.parent.publishableKey, this.savedStateHandle, createLinkPaymentLauncher());
            }

            /**
             * Calls the module's flow method with the parent's Application as the Context and the
             * shared work context. It runs once per getPaymentSheet call.
             */
            private FlowController createFlowController() {
                return PaymentSheetFlowFactory.create(this.paymentFlowModule, this.parent.application, (CoroutineContext) this.parent.workContextProvider.get());
            }

            /**
             * Builds a new a_2 from the component-wide link launcher and this subcomponent's x0_2
             * value.
             */
            private com.stripe.android.paymentsheet.a_2 createLinkPaymentLauncher() {
                return new com.stripe.android.paymentsheet.a_2((com.stripe.android.link.f_2) this.parent.linkLauncherProvider.get(), this.savedStateHandle);
            }
        }

        /**
         * Keeps the args and flow from its builder and reads both repositories from the parent on
         * demand.
         */
        private static final class LinkSheetViewModelSubcomponent implements ViewModelSubcomponent {
            private final SheetArgs args;
            private final Flow<Boolean> flow;
            private final LinkSheetComponentImpl parent;
            private final LinkSheetViewModelSubcomponent self = this;

            private LinkSheetViewModelSubcomponent(LinkSheetComponentImpl linkSheetComponentImpl, SheetArgs args, Flow<Boolean> flow) {
                this.parent = linkSheetComponentImpl;
                this.args = args;
                this.flow = flow;
            }

            /**
             * Builds a new SheetViewModel on each call. Only the two repositories are shared, and
             * both are memoized in the parent.
             */
            @Override
            public SheetViewModel getViewModel() {
                return new SheetViewModel(this.parent.application, this.args, (ResourceRepository) this.parent.googlePayRepositoryProvider.get(), (ResourceRepository) this.parent.googlePayConfigProvider.get(), this.flow);
            }
        }
    }
}
