/*
 * Assembles a dependency graph. A builder collects twelve bound values, and the root component
 * turns them into providers. Nested components and factories then hand the resulting repositories,
 * trackers and stores to controllers, views and view models. Control runs from the builder through
 * LinkComponentImpl.initialize, which wires providers in dependency order, and then through
 * getSubcomponentBuilder to LinkSubcomponentImpl, whose providers yield view-factory and flow
 * builders. Every nested object keeps a reference to the root component and reads its fields
 * directly, so all of them share one set of root providers. Nothing is usable until build() is
 * called, because the setters only fill fields.
 */
package link.injection;

import android.content.Context;

import accounts.AccountManager;
import accounts.AccountManagerModule;

import actions.FreeformAction;

import app.AppModule;
import app.ConfigModule;
import app.LocaleModule;

import auth.LinkAuthState;
import auth.LinkAuthStateModule;

import config.PaymentConfig;
import config.SheetConfig;

import consumer.ConsumerRepository;
import consumer.ConsumerRepositoryFactory;
import consumer.ConsumerRepositoryImpl;

import coroutines.CoroutineScopeRef;

import deps.SessionDeps;
import deps.SessionDepsInjector;

import document.actions.CachedFactory;
import document.actions.Factory;
import document.actions.InstanceFactory;
import document.actions.Preconditions;

import documents.DocumentCacheStore;

import flow.FlowComponent;
import flow.FlowComponentFactory;

import host.LinkComponentHost;

import labels.LabelKey;

import navigation.Navigator;

import options.RequestOptions;

import payment.DoneActionResponse;

import provider.Provider;

import repository.ApiRepository;
import repository.ApiRepositoryModule;
import repository.LinkAccountStore;
import repository.LinkAccountStoreModule;
import repository.Storage;
import repository.StorageModule;

import request.RequestDeps;
import request.RequestDepsInjector;

import session.ConsumerSessionConfig;
import session.SessionStorage;
import session.SessionStorageModule;

import settings.SyncSettingsStore;

import signup.SignUpView;
import signup.SignUpViewInjector;

import tracking.EventTracker;

import verification.VerificationComponent;
import verification.VerificationComponentInjector;

import verify.VerifyView;
import verify.VerifyViewInjector;

import viewmodel.AuthViewModel;

import wallet.WalletView;
import wallet.WalletViewInjector;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Entry point for the graph: callers get a builder here, set each value, and call build() to
 * obtain the root component.
 */
public final class LinkComponents {
  /**
   * Returns a new, empty builder on each call, so separate graphs never share builder state.
   */
  public static LinkComponent.Builder builder() {
    return new LinkComponentBuilder();
  }

  /**
   * Collects the root's bound values. Every field starts null, and build() checks all twelve
   * before anything is constructed.
   */
  private static final class LinkComponentBuilder implements LinkComponent.Builder {
    private com.stripe.android.link.f_2.b_2 linkConfiguration;

    private Context context;

    private CoroutineContext workContext;

    private CoroutineContext uiContext;

    private SheetConfig sheetConfig;

    private DoneActionResponse paymentConfiguration;

    private PaymentConfig paymentConfig;

    private FreeformAction<LinkComponentHost> lifecycleOwnerProvider;

    /**
     * Boxed rather than primitive, so a flag that was never set stays null and can be caught by
     * the check in build().
     */
    private Boolean enableLogging;

    private Function0<String> publishableKey;

    private Function0<String> stripeAccountId;

    private Set<String> productUsage;

    /**
     * Runs Preconditions.checkSet on each of the twelve fields. It then passes them, with a new
     * AppModule, to the root constructor in the exact order of its parameters.
     */
    @java.lang.Override
    public LinkComponent build() {
      Preconditions.checkSet(linkConfiguration, com.stripe.android.link.f_2.b_2.class);
      Preconditions.checkSet(context, Context.class);
      Preconditions.checkSet(workContext, CoroutineContext.class);
      Preconditions.checkSet(uiContext, CoroutineContext.class);
      Preconditions.checkSet(sheetConfig, SheetConfig.class);
      Preconditions.checkSet(paymentConfiguration, DoneActionResponse.class);
      Preconditions.checkSet(paymentConfig, PaymentConfig.class);
      Preconditions.checkSet(lifecycleOwnerProvider, FreeformAction.class);
      Preconditions.checkSet(enableLogging, Boolean.class);
      Preconditions.checkSet(publishableKey, Function0.class);
      Preconditions.checkSet(stripeAccountId, Function0.class);
      Preconditions.checkSet(productUsage, Set.class);
      return new LinkComponentImpl(new AppModule(), linkConfiguration, context, workContext, uiContext, sheetConfig, paymentConfiguration, paymentConfig, lifecycleOwnerProvider, enableLogging, publishableKey, stripeAccountId, productUsage);
    }

    @java.lang.Override
    public LinkComponentBuilder setLifecycleOwnerProvider(
        FreeformAction<LinkComponentHost> lifecycleOwnerProvider) {
      this.lifecycleOwnerProvider = Preconditions.checkValue(lifecycleOwnerProvider);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setSheetConfig(SheetConfig sheetConfig) {
      this.sheetConfig = Preconditions.checkValue(sheetConfig);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setPaymentConfig(PaymentConfig paymentConfig) {
      this.paymentConfig = Preconditions.checkValue(paymentConfig);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setStripeAccountId(Function0<String> stripeAccountId) {
      this.stripeAccountId = Preconditions.checkValue(stripeAccountId);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setPublishableKey(Function0<String> publishableKey) {
      this.publishableKey = Preconditions.checkValue(publishableKey);
      return this;
    }

    /**
     * Takes a primitive boolean, which is autoboxed to Boolean before checkValue stores it.
     */
    @java.lang.Override
    public LinkComponentBuilder setEnableLogging(boolean enableLogging) {
      this.enableLogging = Preconditions.checkValue(enableLogging);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setContext(Context context) {
      this.context = Preconditions.checkValue(context);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setWorkContext(CoroutineContext workContext) {
      this.workContext = Preconditions.checkValue(workContext);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setUiContext(CoroutineContext uiContext) {
      this.uiContext = Preconditions.checkValue(uiContext);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setLinkConfiguration(
        com.stripe.android.link.f_2.b_2 linkConfiguration) {
      this.linkConfiguration = Preconditions.checkValue(linkConfiguration);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setPaymentConfiguration(
        DoneActionResponse paymentConfiguration) {
      this.paymentConfiguration = Preconditions.checkValue(paymentConfiguration);
      return this;
    }

    @java.lang.Override
    public LinkComponentBuilder setProductUsage(Set<String> productUsage) {
      this.productUsage = Preconditions.checkValue(productUsage);
      return this;
    }
  }

  /**
   * Child graph tied to one module object. It adds that module to the root's shared providers and
   * injects controllers, views and request dependencies. Its private constructor is called only
   * from SubcomponentBuilder.build().
   */
  private static final class LinkSubcomponentImpl extends LinkSubcomponent {
    private final LinkComponentImpl parentComponent;

    /**
     * Handed to each builder that the providers below create, so those builders point back at this
     * subcomponent.
     */
    private final LinkSubcomponentImpl selfRef = this;

    /**
     * The one module object passed to the controller, the verification component and all three
     * views built from this subcomponent.
     */
    private final com.stripe.android.link.a_2.a_3 module;

    /**
     * Yields a new ViewFactoryBuilder on every get(), so each caller sets its own
     * ConsumerSessionConfig without affecting others.
     */
    private Provider<RadioGroup2.Builder> viewFactoryBuilderProvider;

    /**
     * Also yields a new FlowComponentBuilder per get(). It is handed to SignUpView and VerifyView
     * so they can build flow components later.
     */
    private Provider<FlowComponent.Builder> flowBuilderProvider;

    private LinkSubcomponentImpl(LinkComponentImpl parentComponent,
        com.stripe.android.link.a_2.a_3 module) {
      this.parentComponent = parentComponent;
      this.module = module;
      initialize(module);
    }

    /**
     * Called from the constructor, so both provider fields are set before any inject method can
     * run and pass them on.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final com.stripe.android.link.a_2.a_3 module) {
      this.viewFactoryBuilderProvider = new Provider<RadioGroup2.Builder>() {
        @Override
        public RadioGroup2.Builder get() {
          return new ViewFactoryBuilder(parentComponent, selfRef);
        }
      };
      this.flowBuilderProvider = new Provider<FlowComponent.Builder>() {
        @Override
        public FlowComponent.Builder get() {
          return new FlowComponentBuilder(parentComponent, selfRef);
        }
      };
    }

    @java.lang.Override
    public void injectLinkController(com.stripe.android.link.c_2.a_2 instance) {
      injectLinkControllerMembers(instance);
    }

    @java.lang.Override
    public void injectVerifyView(VerifyView.Injectable instance) {
      injectVerifyViewMembers(instance);
    }

    @java.lang.Override
    public void injectSignUpView(SignUpView.Injectable instance) {
      injectSignUpViewMembers(instance);
    }

    @java.lang.Override
    public void injectVerificationComponent(VerificationComponent.Injectable instance) {
      injectVerificationComponentMembers(instance);
    }

    @java.lang.Override
    public void injectRequestDeps(RequestDeps.Injectable instance) {
      injectRequestDepsMembers(instance);
    }

    @java.lang.Override
    public void injectWalletView(WalletView.Injectable instance) {
      injectWalletViewMembers(instance);
    }

    /**
     * Each call constructs a new controller object and passes it, together with the target, to the
     * static method a of d_2. The target is returned unchanged.
     */
    private com.stripe.android.link.c_2.a_2 injectLinkControllerMembers(
        com.stripe.android.link.c_2.a_2 instance) {
      com.stripe.android.link.d_2.a(instance, createLinkController());
      return instance;
    }

    /**
     * Reads the API repository, session storage and account manager from the root's providers when
     * injection happens, not when the subcomponent is built.
     */
    private com.stripe.android.link.c_2 createLinkController() {
      return new com.stripe.android.link.c_2(module, parentComponent.apiRepositoryProvider.get(), parentComponent.sessionStorageProvider.get(), parentComponent.accountManagerProvider.get());
    }

    /**
     * Follows the same pattern, adding the consumer repository and event tracker. A new
     * VerificationComponent is built for every injection.
     */
    private VerificationComponent createVerificationComponent() {
      return new VerificationComponent(module, parentComponent.apiRepositoryProvider.get(), parentComponent.consumerRepositoryProvider.get(), parentComponent.sessionStorageProvider.get(), parentComponent.eventTrackerProvider.get());
    }

    private VerificationComponent.Injectable injectVerificationComponentMembers(
        VerificationComponent.Injectable instance) {
      VerificationComponentInjector.inject(instance, createVerificationComponent());
      return instance;
    }

    /**
     * Delegates to the root's requestDeps(), so the object injected here is assembled exactly as
     * it is through the root's injectRequest.
     */
    private RequestDeps.Injectable injectRequestDepsMembers(RequestDeps.Injectable instance) {
      RequestDepsInjector.inject(instance, parentComponent.requestDeps());
      return instance;
    }

    // The views receive the provider of view factory builders, not a built instance.
    private WalletView.Injectable injectWalletViewMembers(WalletView.Injectable instance) {
      WalletViewInjector.inject(instance, viewFactoryBuilderProvider);
      return instance;
    }

    private SignUpView.Injectable injectSignUpViewMembers(SignUpView.Injectable instance) {
      SignUpViewInjector.inject(instance, viewFactoryBuilderProvider);
      return instance;
    }

    private VerifyView.Injectable injectVerifyViewMembers(VerifyView.Injectable instance) {
      VerifyViewInjector.inject(instance, viewFactoryBuilderProvider);
      return instance;
    }

    /**
     * Collects inputs for one FlowComponentImpl. build() checks configuration, merchantLabels,
     * allowedKeys, localeConfig and publishableKey. errorLabels and appearance skip both checks
     * and stay null if their setters are never called.
     */
    private static final class FlowComponentBuilder implements FlowComponent.Builder {
      private final LinkComponentImpl parentComponent;

      private final LinkSubcomponentImpl subcomponent;

      private DocumentCacheStore configuration;

      private Map<LabelKey, String> merchantLabels;

      private Map<LabelKey, String> errorLabels;

      private Set<LabelKey> allowedKeys;

      private CoroutineScopeRef localeConfig;

      private SyncSettingsStore appearance;

      private String publishableKey;

      private FlowComponentBuilder(LinkComponentImpl parentComponent,
          LinkSubcomponentImpl subcomponent) {
        this.parentComponent = parentComponent;
        this.subcomponent = subcomponent;
      }

      @java.lang.Override
      public FlowComponent build() {
        Preconditions.checkSet(configuration, DocumentCacheStore.class);
        Preconditions.checkSet(merchantLabels, Map.class);
        Preconditions.checkSet(allowedKeys, Set.class);
        Preconditions.checkSet(localeConfig, CoroutineScopeRef.class);
        Preconditions.checkSet(publishableKey, String.class);
        // Argument order matters: appearance lands in the customization parameter, and the last
        // argument, publishableKey, lands in merchantName.
        return new FlowComponentImpl(parentComponent, subcomponent, configuration, merchantLabels, errorLabels, allowedKeys, localeConfig, appearance, publishableKey);
      }

      @java.lang.Override
      public FlowComponentBuilder setConfiguration(DocumentCacheStore configuration) {
        this.configuration = Preconditions.checkValue(configuration);
        return this;
      }

      @java.lang.Override
      public FlowComponentBuilder setMerchantLabels(Map<LabelKey, String> merchantLabels) {
        this.merchantLabels = Preconditions.checkValue(merchantLabels);
        return this;
      }

      @java.lang.Override
      public FlowComponentBuilder setPublishableKey(String publishableKey) {
        this.publishableKey = Preconditions.checkValue(publishableKey);
        return this;
      }

      /**
       * Stores the value as given, null included, unlike the checked setters above.
       */
      @java.lang.Override
      public FlowComponentBuilder setErrorLabels(Map<LabelKey, String> errorLabels) {
        this.errorLabels = errorLabels;
        return this;
      }

      @java.lang.Override
      public FlowComponentBuilder setAppearance(SyncSettingsStore appearance) {
        this.appearance = appearance;
        return this;
      }

      @java.lang.Override
      public FlowComponentBuilder setLocaleConfig(CoroutineScopeRef localeConfig) {
        this.localeConfig = Preconditions.checkValue(localeConfig);
        return this;
      }

      @java.lang.Override
      public FlowComponentBuilder setAllowedKeys(Set<LabelKey> allowedKeys) {
        this.allowedKeys = Preconditions.checkValue(allowedKeys);
        return this;
      }
    }

    /**
     * Builds a view factory bound to a single ConsumerSessionConfig, which build() requires to
     * have been set.
     */
    private static final class ViewFactoryBuilder implements RadioGroup2.Builder {
      private final LinkComponentImpl parentComponent;

      private final LinkSubcomponentImpl subcomponent;

      private ConsumerSessionConfig consumerSessionConfig;

      private ViewFactoryBuilder(LinkComponentImpl parentComponent,
          LinkSubcomponentImpl subcomponent) {
        this.parentComponent = parentComponent;
        this.subcomponent = subcomponent;
      }

      @java.lang.Override
      public ViewFactoryBuilder setConsumerSessionConfig(
          ConsumerSessionConfig consumerSessionConfig) {
        this.consumerSessionConfig = Preconditions.checkValue(consumerSessionConfig);
        return this;
      }

      @java.lang.Override
      public RadioGroup2 build() {
        Preconditions.checkSet(consumerSessionConfig, ConsumerSessionConfig.class);
        return new ViewFactoryImpl(parentComponent, subcomponent, consumerSessionConfig);
      }
    }

    /**
     * Creates views on demand. Each call constructs a new view from the root providers' current
     * values, plus this factory's session config where the view needs it.
     */
    private static final class ViewFactoryImpl implements RadioGroup2 {
      private final LinkComponentImpl parentComponent;

      private final LinkSubcomponentImpl subcomponent;

      private final ConsumerSessionConfig consumerSessionConfig;

      private final ViewFactoryImpl selfRef = this;

      private ViewFactoryImpl(LinkComponentImpl parentComponent,
          LinkSubcomponentImpl subcomponent, ConsumerSessionConfig consumerSessionConfig) {
        this.parentComponent = parentComponent;
        this.subcomponent = subcomponent;
        this.consumerSessionConfig = consumerSessionConfig;
      }

      /**
       * The wallet view takes no ConsumerSessionConfig and no flow builder provider; only the
       * sign-up and verify views take these.
       */
      @java.lang.Override
      public WalletView buildWalletView() {
        return new WalletView(subcomponent.module, parentComponent.apiRepositoryProvider.get(), parentComponent.sessionStorageProvider.get(), parentComponent.accountManagerProvider.get(), parentComponent.eventTrackerProvider.get());
      }

      /**
       * Receives the flow builder provider rather than a built FlowComponent, so the view decides
       * when to create flows.
       */
      @java.lang.Override
      public SignUpView buildSignUpView() {
        return new SignUpView(subcomponent.module, consumerSessionConfig, parentComponent.apiRepositoryProvider.get(), parentComponent.sessionStorageProvider.get(), parentComponent.accountManagerProvider.get(), parentComponent.eventTrackerProvider.get(), subcomponent.flowBuilderProvider);
      }

      /**
       * Parameter order differs from buildSignUpView: the module comes fifth and no account
       * manager is passed. Keep this aligned with VerifyView's constructor.
       */
      @java.lang.Override
      public VerifyView buildVerifyView() {
        return new VerifyView(consumerSessionConfig, parentComponent.apiRepositoryProvider.get(), parentComponent.sessionStorageProvider.get(), parentComponent.eventTrackerProvider.get(), subcomponent.module, subcomponent.flowBuilderProvider);
      }
    }

    /**
     * Holds the inputs for one flow and builds AuthViewModel instances from them, together with
     * the root's lifecycle owner provider and context.
     */
    private static final class FlowComponentImpl implements FlowComponent {
      private final LinkComponentImpl parentComponent;

      private final LinkSubcomponentImpl subcomponent;

      private final FlowComponentImpl selfRef = this;

      private final DocumentCacheStore configuration;

      /**
       * Filled from the builder's publishableKey argument and used only as the merchant-name input
       * to createOptions.
       */
      private final String merchantName;

      private final SyncSettingsStore customization;

      private final Map<LabelKey, String> labelMap;

      private final Map<LabelKey, String> errorMap;

      private final Set<LabelKey> allowedKeys;

      private final CoroutineScopeRef localeConfig;

      private FlowComponentImpl(LinkComponentImpl parentComponent,
          LinkSubcomponentImpl subcomponent, DocumentCacheStore configuration,
          Map<LabelKey, String> labelMap, Map<LabelKey, String> errorMap,
          Set<LabelKey> allowedKeys, CoroutineScopeRef localeConfig,
          SyncSettingsStore customization, String merchantName) {
        this.parentComponent = parentComponent;
        this.subcomponent = subcomponent;
        this.configuration = configuration;
        this.merchantName = merchantName;
        this.customization = customization;
        this.labelMap = labelMap;
        this.errorMap = errorMap;
        this.allowedKeys = allowedKeys;
        this.localeConfig = localeConfig;
      }

      /**
       * Combines the root-level lifecycle owner provider and context with this flow's name,
       * customization, labels and allowed keys. A new RequestOptions is made on every call.
       */
      private RequestOptions createRequestOptions() {
        return FlowComponentFactory.createOptions(parentComponent.lifecycleOwnerProvider, parentComponent.applicationContext, merchantName, customization, labelMap, errorMap, allowedKeys);
      }

      /**
       * Each call returns a new AuthViewModel with newly built options. configuration and
       * localeConfig are the same objects across calls.
       */
      @java.lang.Override
      public AuthViewModel getAuthViewModel() {
        return new AuthViewModel(configuration, parentComponent.lifecycleOwnerProvider, createRequestOptions(), localeConfig);
      }
    }
  }

  /**
   * Root of the graph. It holds a provider for each bound value and each derived service, keeps
   * three bound values in plain fields for direct reads, and serves subcomponent builders.
   */
  private static final class LinkComponentImpl extends LinkComponent {
    private com.stripe.android.payments.paymentlauncher.h_2 paymentLauncherConfigProvider;

    private Provider<com.stripe.android.payments.paymentlauncher.f_2> paymentLauncherProvider;

    private Provider<AccountManager> accountManagerProvider;

    private Provider<com.stripe.android.link.f_2.b_2> linkConfigurationProvider;

    private Provider<Function0<String>> publishableKeyProvider;

    private Provider<Function0<String>> stripeAccountIdProvider;

    private Provider<PaymentConfig> paymentConfigProvider;

    private Provider<Boolean> enableLoggingProvider;

    private Provider<EventTracker> eventTrackerProvider;

    private Provider<CoroutineContext> workContextProvider;

    private Provider<Navigator> navigatorProvider;

    private Provider<Locale> localeProvider;

    private Provider<LinkAuthState> stripeRepositoryProvider;

    private Provider<Context> contextProvider;

    private Provider<Storage> storageProvider;

    private Provider<LinkAccountStore> linkAccountStoreProvider;

    private Provider<DoneActionResponse> paymentConfigurationProvider;

    private Provider<SheetConfig> sheetConfigProvider;

    private Provider<ConsumerRepositoryImpl> consumerRepositoryFactory;

    private Provider<ConsumerRepository> consumerRepositoryProvider;

    private Provider<ApiRepository> apiRepositoryProvider;

    private Provider<SessionStorage> sessionStorageProvider;

    private Provider<CoroutineContext> uiContextProvider;

    private Provider<Set<String>> productUsageProvider;

    /**
     * Given to each SubcomponentBuilder so that children reach these providers.
     */
    private final LinkComponentImpl selfRef = this;

    private final com.stripe.android.link.f_2.b_2 linkConfiguration;

    private final FreeformAction<LinkComponentHost> lifecycleOwnerProvider;

    /**
     * Holds whatever Context was passed to setContext. FlowComponentImpl reads it directly when
     * creating request options.
     */
    private final Context applicationContext;

    /**
     * Stores the three directly read values first, then wires all providers. The builder has
     * already checked every argument.
     */
    private LinkComponentImpl(AppModule appModule,
        com.stripe.android.link.f_2.b_2 linkConfiguration,
        Context context, CoroutineContext workContext, CoroutineContext uiContext,
        SheetConfig sheetConfig, DoneActionResponse paymentConfiguration,
        PaymentConfig paymentConfig, FreeformAction<LinkComponentHost> lifecycleOwnerProvider,
        Boolean enableLogging, Function0<String> publishableKey,
        Function0<String> stripeAccountId, Set<String> productUsage) {
      this.linkConfiguration = linkConfiguration;
      this.lifecycleOwnerProvider = lifecycleOwnerProvider;
      this.applicationContext = context;
      initialize(appModule, linkConfiguration, context, workContext, uiContext, sheetConfig, paymentConfiguration, paymentConfig, lifecycleOwnerProvider, enableLogging, publishableKey, stripeAccountId, productUsage);
    }

    // Wires the bound instances into providers; derived dependencies are cached once created.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final AppModule appModule,
        com.stripe.android.link.f_2.b_2 linkConfiguration,
        Context context, CoroutineContext workContext, CoroutineContext uiContext,
        SheetConfig sheetConfig, DoneActionResponse paymentConfiguration,
        PaymentConfig paymentConfig, FreeformAction<LinkComponentHost> lifecycleOwnerProvider,
        Boolean enableLogging, Function0<String> publishableKey,
        Function0<String> stripeAccountId, Set<String> productUsage) {
      // Order matters in this method. A factory receives the current value of each provider field
      // it is given, so a field assigned later would be passed as null. For example,
      // eventTrackerProvider must be set before the navigator and consumer repository factories
      // that take it.
      this.linkConfigurationProvider = InstanceFactory.create(linkConfiguration);
      this.publishableKeyProvider = InstanceFactory.create(publishableKey);
      this.stripeAccountIdProvider = InstanceFactory.create(stripeAccountId);
      this.paymentConfigProvider = InstanceFactory.create(paymentConfig);
      this.enableLoggingProvider = InstanceFactory.create(enableLogging);
      // The event tracker needs only the app module and the logging flag. The navigator, consumer
      // repository factory, verification component and views all read it.
      this.eventTrackerProvider = CachedFactory.provider(ConfigModule.create(appModule, enableLoggingProvider));
      this.workContextProvider = InstanceFactory.create(workContext);
      // The cast presents the work-context provider as the Factory type that
      // NavigatorModule.create takes. The sheet config and product usage casts below serve the
      // same purpose.
      this.navigatorProvider = CachedFactory.provider(NavigatorModule.create(eventTrackerProvider, (Factory<CoroutineContext>) workContextProvider));
      this.localeProvider = CachedFactory.provider(LocaleModule.create(appModule));
      // Holds the LinkAuthState provider, built from both key suppliers, the payment config,
      // navigator, work context and locale.
      this.stripeRepositoryProvider = CachedFactory.provider(LinkAuthStateModule.create(publishableKeyProvider, stripeAccountIdProvider, paymentConfigProvider, navigatorProvider, workContextProvider, localeProvider));
      this.contextProvider = InstanceFactory.create(context);
      this.storageProvider = CachedFactory.provider(StorageModule.create(contextProvider));
      this.linkAccountStoreProvider = CachedFactory.provider(LinkAccountStoreModule.create(storageProvider));
      this.paymentConfigurationProvider = InstanceFactory.create(paymentConfiguration);
      this.sheetConfigProvider = InstanceFactory.create(sheetConfig);
      // Left unwrapped here and wrapped in CachedFactory on the next line. It needs the payment
      // configuration, sheet config, work context and event tracker, all assigned above.
      this.consumerRepositoryFactory = ConsumerRepositoryFactory.create(paymentConfigurationProvider, (Factory<SheetConfig>) sheetConfigProvider, workContextProvider, eventTrackerProvider);
      this.consumerRepositoryProvider = CachedFactory.provider(consumerRepositoryFactory);
      // The raw cast lets the LinkAuthState provider go where ApiRepositoryModule expects another
      // provider type. This step comes after the link configuration, account store and consumer
      // repository providers, which it also takes.
      this.apiRepositoryProvider = CachedFactory.provider(ApiRepositoryModule.create(linkConfigurationProvider, (Provider) stripeRepositoryProvider, linkAccountStoreProvider, consumerRepositoryProvider));
      this.sessionStorageProvider = CachedFactory.provider(SessionStorageModule.create());
      this.uiContextProvider = InstanceFactory.create(uiContext);
      this.productUsageProvider = InstanceFactory.create(productUsage);
      // The payment-launcher config and launcher providers are assigned without CachedFactory,
      // while the account manager built from them is wrapped.
      this.paymentLauncherConfigProvider = com.stripe.android.payments.paymentlauncher.h_2.a(contextProvider, enableLoggingProvider, workContextProvider, uiContextProvider, paymentConfigProvider, sheetConfigProvider, (Factory<Set<String>>) productUsageProvider);
      this.paymentLauncherProvider = com.stripe.android.payments.paymentlauncher.g_2.b(paymentLauncherConfigProvider);
      // Comes last because it needs the launcher provider alongside both key suppliers.
      this.accountManagerProvider = CachedFactory.provider(AccountManagerModule.create(paymentLauncherProvider, publishableKeyProvider, stripeAccountIdProvider));
    }

    private RequestDeps.Injectable injectRequestFields(RequestDeps.Injectable instance) {
      RequestDepsInjector.inject(instance, requestDeps());
      return instance;
    }

    private SessionDeps.Injectable injectSessionDepsFields(SessionDeps.Injectable instance) {
      SessionDepsInjector.inject(instance, sessionDeps());
      return instance;
    }

    /**
     * Builds a new SessionDeps per call. linkConfiguration comes from the plain field, not from
     * its provider.
     */
    private SessionDeps sessionDeps() {
      return new SessionDeps(linkConfiguration, apiRepositoryProvider.get(), consumerRepositoryProvider.get(), eventTrackerProvider.get());
    }

    /**
     * Shared by this root's injectRequest and by the subcomponent's request injection.
     */
    private RequestDeps requestDeps() {
      return new RequestDeps(apiRepositoryProvider.get(), consumerRepositoryProvider.get(), sessionStorageProvider.get(), eventTrackerProvider.get());
    }

    @java.lang.Override
    public com.stripe.android.link.f_2.b_2 getLinkConfiguration() {
      return linkConfiguration;
    }

    @java.lang.Override
    public ApiRepository getApiRepository() {
      return apiRepositoryProvider.get();
    }

    /**
     * Each call returns a new builder. Every subcomponent built from it shares this root's
     * providers but gets its own module.
     */
    @java.lang.Override
    public LinkSubcomponent.Builder getSubcomponentBuilder() {
      return new SubcomponentBuilder(selfRef);
    }

    @java.lang.Override
    public ConsumerRepository getConsumerRepository() {
      return consumerRepositoryProvider.get();
    }

    @java.lang.Override
    public void injectSessionDeps(SessionDeps.Injectable instance) {
      injectSessionDepsFields(instance);
    }

    @java.lang.Override
    public void injectRequest(RequestDeps.Injectable instance) {
      injectRequestFields(instance);
    }

    /**
     * setModule must be called before build(); each subcomponent gets exactly the module given
     * here.
     */
    private static final class SubcomponentBuilder implements LinkSubcomponent.Builder {
      private final LinkComponentImpl parentComponent;

      private com.stripe.android.link.a_2.a_3 module;

      private SubcomponentBuilder(LinkComponentImpl parentComponent) {
        this.parentComponent = parentComponent;
      }

      @java.lang.Override
      public SubcomponentBuilder setModule(com.stripe.android.link.a_2.a_3 module) {
        this.module = Preconditions.checkValue(module);
        return this;
      }

      @java.lang.Override
      public LinkSubcomponent build() {
        Preconditions.checkSet(module, com.stripe.android.link.a_2.a_3.class);
        return new LinkSubcomponentImpl(parentComponent, module);
      }
    }
  }
}
