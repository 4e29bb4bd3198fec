/*
 * Wires the app's services into Koin: each nested factory object builds one service from
 * dependencies it looks up in the Koin scope, and appModule registers those factories as
 * definitions. Most definitions are singles, which are created on first request and then reused,
 * so every service that asks for the same type gets the same instance. The screen permission
 * handler is the only per-request factory, and it is rebuilt from parameters the caller passes.
 * Dependencies are resolved lazily, when a definition is first built, so the order of lines in
 * appModule does not decide the order of construction. The public modules list joins appModule
 * with the other modules.
 */
package app.di6

import app.deleteaccount.AccountDeletionService
import actions.ActionRechecker
import analytics.AnalyticsDispatcher
import analytics.Gateway
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import api.ApiService
import archive.archiveModule
import auth.AuthTokenProvider
import billing.BillingService
import camera.cameraModule
import client.Client
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.meltadex.network.responses.user.User
import config.ApiClientConfig
import folder.tracking.SheetActionTracker
import contacts.contactsModule
import data.DbDataManager
import data.InviteRepository
import app.media.ResourceDispatcher
import download.manager.DocumentDownloadManager
import app.document7.GuideEventHandler
import documents.GuideEvents
import documents.UploadService
import domain.ApiClient
import domain.FoldersDirectory
import app.invite.signers.InviteSignersEntityReloader
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerStatusRepository
import domain.RuleSet
import domain.SyncService
import domain.SyncStorage
import download.DocumentDownloader
import editor.editorModule
import app.reporting.ErrorReporter
import eventbus.EventDispatcher
import events.AnalyticsEvents
import eventstore.EventStore
import feedback.feedbackModule
import folders.foldersModule
import forms.formsModule
import guide.GuideRepository
import history.historyModule
import home.homeModule
import integrations.integrationsModule
import invites.invitesModule
import login.loginModule
import logout.LogoutRepository
import main.mainModule
import main.navigationModule
import notifications.notificationsModule
import offline.offlineModule
import onboarding.onboardingModule
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import payments.paymentsModule
import app.permission.PermissionRequestHandler as ScreenPreferences
import premium.PremiumAccess
import profile.profileModule
import queue.EventQueue
import reportdata.ReportRepository
import reporting.ErrorReportingWrapper
import reports.ReportService
import repository.DocumentsRepository
import resources.ResourceProvider
import scanner.scannerModule
import scheduling.RecheckScheduler
import search.searchModule
import security.securityModule
import session.SessionHolder
import settings.ClientSettings
import settings.settingsModule
import sharing.sharingModule
import signature.signatureModule
import app.result.SystemSignOut
import sink.EventSink
import status.SubscriptionStatus
import storage.DownloadStorage
import app.subscription3.SubscriptionAccess
import sync.SyncApi
import tasks.UploadTaskHandler
import teams.teamsModule
import templates.templatesModule
import tokens.TokenStorage
import tracking.Tracker
import app.upload.UploadEventListener
import app.session2.SyncMode as LoadStrategy
import app.session2.UserRepository
import userinfo.UserInfo
import userinfo.UserInfoSource
import userinfo.userInfoModule
import viewer.viewerModule
import widgets.widgetsModule

/**
 * Holds the factory objects and the module list. appModule is private, so its definitions leave
 * this object only through modules.
 */
object ServiceModules {

    /**
     * Each factory is an object implementing Function2<Scope, ParametersHolder, T>, which is the
     * same shape as a Koin definition lambda, so a definition only forwards its receiver scope and
     * its parameters. Every factory here except FragmentPreferencesFactory ignores the parameters.
     * A dependency that has no definition fails when the service that needs it is first requested,
     * not when the module is declared.
     */
    object AppKoinModule {
        object ApiClientFactory : Function2<Scope, ParametersHolder, ApiClient> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiClient {
                // Needs ApiClientConfig to be resolvable, and appModule registers it as a plain
                // single built with no arguments.
                return ApiClient(scope.get<ApiClientConfig>())
            }
        }

        object DefaultTrackerFactory : Function2<Scope, ParametersHolder, Tracker> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Tracker {
                // Takes nothing from the scope. The Tracker single caches this one ActionSource
                // for the life of the container.
                return ActionSource()
            }
        }

        object GlideManagerFactory : Function2<Scope, ParametersHolder, RequestManager> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RequestManager {
                // Calls Glide.with on the Context from the scope. Because the single caches the
                // result, every consumer shares the RequestManager for that Context rather than
                // getting one per screen.
                return Glide.with(scope.get<Context>())
            }
        }

        object SessionHolderFactory : Function2<Scope, ParametersHolder, SessionHolder> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SessionHolder {
                // Builds a fresh holder with no inputs. The single makes it the one session holder
                // shared across the container.
                return SessionHolder()
            }
        }

        object EmptyStateFactory : Function2<Scope, ParametersHolder, ResourceDispatcher> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ResourceDispatcher {
                return ResourceDispatcher()
            }
        }

        object UserInfoStreamFactory : Function2<Scope, ParametersHolder, UserInfoSource> {
            /**
             * Maps a loaded User into UserInfo. The access flag comes from SubscriptionAccess at
             * the moment each user is mapped, so it reflects the current access, not the access
             * when the source was built. The second argument is a fixed literal and is not read
             * from the user.
             */
            private object UserToInfoMapper : Function1<User, UserInfo> {
                override fun invoke(user: User): UserInfo {
                    return UserInfo(
                        SubscriptionAccess.hasAnyAccess(),
                        "9.6.0",
                        user.primaryEmail,
                        user.created,
                        user.active
                    )
                }
            }

            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UserInfoSource {
                // UserInfoSource is built from a lambda, so nothing loads at this point. Each time
                // the source is called, it looks up UserRepository, loads with the Default
                // strategy and maps the result, so two calls trigger two loads.
                return UserInfoSource {
                    scope.get<UserRepository>()
                        .loadUser(LoadStrategy.Default)
                        .map(UserToInfoMapper::invoke)
                }
            }
        }

        object EventQueueFactory : Function2<Scope, ParametersHolder, EventSink> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventSink {
                // Consumers asking for EventSink receive an EventQueue backed by the EventStore
                // from the scope. They see only the EventSink type.
                return EventQueue(scope.get<EventStore>())
            }
        }

        object DefaultConfigFactory : Function2<Scope, ParametersHolder, PremiumAccess> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PremiumAccess {
                // Returns the SubscriptionAccess object itself, not a new instance.
                // DefaultStateFactory returns the same object for SubscriptionStatus, so both
                // types resolve to one object.
                return SubscriptionAccess
            }
        }

        object ConsentServiceFactory : Function2<Scope, ParametersHolder, SheetActionTracker> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SheetActionTracker {
                // Both arguments are resolved when the SheetActionTracker single is first
                // requested. A missing definition for either of them shows up at that moment.
                return SheetActionTracker(scope.get<AnalyticsEvents>(), scope.get<ActionRechecker>())
            }
        }

        object SettingsServiceFactory : Function2<Scope, ParametersHolder, InviteSignersEntityReloader> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InviteSignersEntityReloader {
                // appModule also binds the resulting instance to SignerStatusRepository, so a
                // lookup of either type yields this same object, built from these four
                // dependencies.
                return InviteSignersEntityReloader(
                    scope.get<InviteRepository>(),
                    scope.get<DocumentDownloader>(),
                    scope.get<DocumentsRepository>(),
                    scope.get<ResourceProvider>()
                )
            }
        }

        object ReportServiceFactory : Function2<Scope, ParametersHolder, ReportService> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReportService {
                // ReportService receives the ReportRepository from the scope, and the single keeps
                // one instance for the container.
                return ReportService(scope.get<ReportRepository>())
            }
        }

        object WrapperFactory : Function2<Scope, ParametersHolder, ErrorReportingWrapper> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ErrorReportingWrapper {
                // Wraps whatever ErrorReporter the scope provides. Consumers that need error
                // reporting receive this wrapper through its own type.
                return ErrorReportingWrapper(scope.get<ErrorReporter>())
            }
        }

        object DefaultStateFactory : Function2<Scope, ParametersHolder, SubscriptionStatus> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SubscriptionStatus {
                // Returns the same object as DefaultConfigFactory; only the declared type differs.
                return SubscriptionAccess
            }
        }

        object CompositeRepositoryFactory : Function2<Scope, ParametersHolder, GuideEventHandler> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GuideEventHandler {
                // Built from ActionRechecker and GuideRepository. Both are looked up once, when
                // the GuideEventHandler single is first created.
                return GuideEventHandler(
                    scope.get<ActionRechecker>(),
                    scope.get<GuideRepository>()
                )
            }
        }

        object ClientFactory : Function2<Scope, ParametersHolder, Client> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Client {
                // Client takes only the ClientSettings resolved from the scope.
                return Client(scope.get<ClientSettings>())
            }
        }

        /**
         * internal limits this factory object to its Kotlin module. The AuthTokenProvider single
         * it backs can still be requested by any consumer of the container.
         */
        internal object AuthTokenFactory : Function2<Scope, ParametersHolder, AuthTokenProvider> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthTokenProvider {
                return AuthTokenProvider(scope.get<TokenStorage>())
            }
        }

        object RuleSetFactory : Function2<Scope, ParametersHolder, RuleSet> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RuleSet {
                // appModule also binds this RuleSet to SignerSearchSource, so a SignerSearchSource
                // lookup returns this object, built from these three dependencies.
                return RuleSet(
                    scope.get<DocumentsRepository>(),
                    scope.get<RecheckScheduler>(),
                    scope.get<ResourceProvider>()
                )
            }
        }

        object UploadServiceFactory : Function2<Scope, ParametersHolder, UploadService> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UploadService {
                // Pulls eight dependencies. All of them must resolve the first time UploadService
                // is requested, or that lookup throws and no instance is cached.
                return UploadService(
                    scope.get<BillingService>(),
                    scope.get<DbDataManager>(),
                    scope.get<GuideEvents>(),
                    scope.get<UploadTaskHandler>(),
                    scope.get<LogoutRepository>(),
                    scope.get<DocumentsRepository>(),
                    scope.get<ActionRechecker>(),
                    scope.get<EventDispatcher>()
                )
            }
        }

        object PairHolderFactory : Function2<Scope, ParametersHolder, SystemSignOut> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SystemSignOut {
                // SystemSignOut is built from the UploadEventListener and AnalyticsEvents in the
                // scope.
                return SystemSignOut(
                    scope.get<UploadEventListener>(),
                    scope.get<AnalyticsEvents>()
                )
            }
        }

        /**
         * DocumentDownloader is also needed by InviteSignersEntityReloader; as a single, both
         * share one instance.
         */
        object SessionServiceFactory : Function2<Scope, ParametersHolder, DocumentDownloader> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DocumentDownloader {
                // The untyped get() takes its type from DocumentDownloader's first constructor
                // parameter through Kotlin type inference, so changing that parameter's type
                // changes what is resolved here.
                return DocumentDownloader(
                    scope.get(),
                    scope.get<DownloadStorage>(),
                    scope.get<DocumentsRepository>()
                )
            }
        }

        object SyncServiceFactory : Function2<Scope, ParametersHolder, SyncService> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SyncService {
                return SyncService(
                    scope.get<ResourceProvider>(),
                    scope.get<SyncApi>(),
                    scope.get<SyncStorage>(),
                    scope.get<FoldersDirectory>()
                )
            }
        }

        object ContextServiceFactory : Function2<Scope, ParametersHolder, AccountDeletionService> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AccountDeletionService {
                // Both dependencies come from the scope, and the API service is named by its full
                // package path.
                return AccountDeletionService(
                    scope.get<app.network.api.MeltaDexApiService>(),
                    scope.get<Context>()
                )
            }
        }

        /**
         * Hands out the single of app/di7 that serves both FieldResolver and DocumentDownloadManager
         * rather than building its own.
         */
        object LegacyServiceFactory : Function2<Scope, ParametersHolder, DocumentDownloadManager> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DocumentDownloadManager {
                // The cast succeeds only if the registered FieldResolver is a
                // DocumentDownloadManager. Otherwise a ClassCastException is thrown when the
                // DocumentDownloadManager single is first requested.
                return scope.get<download.scheduler.FieldResolver>() as DocumentDownloadManager
            }
        }

        object AnalyticsKeyProvider : Function2<Scope, ParametersHolder, Gateway> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Gateway {
                // Gateway is built from a lambda that maps a dispatcher to its key. AppsFlyer and
                // Amplitude each return a fixed string. Any other dispatcher throws
                // IllegalArgumentException with that dispatcher in the message, so a dispatcher
                // needs a branch here before it asks for a key.
                return Gateway { dispatcher ->
                    when (dispatcher) {
                        AnalyticsDispatcher.AppsFlyer -> "YOUR_APPSFLYER_DEV_KEY"
                        AnalyticsDispatcher.Amplitude -> "YOUR_AMPLITUDE_API_KEY"
                        else -> throw IllegalArgumentException("Key for dispatcher $dispatcher not found")
                    }
                }
            }
        }

        // The owner passed as the first parameter is either an activity or a fragment.
        object FragmentPreferencesFactory : Function2<Scope, ParametersHolder, ScreenPreferences> {
            override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ScreenPreferences {
                // Only values[0] is read. An AppCompatActivity selects the activity constructor,
                // and anything else is cast to Fragment. For example, parametersOf(fragment) takes
                // the else branch. With no parameters the index access throws, and an owner that
                // is neither an activity nor a Fragment fails the cast.
                return if (parametersHolder.values[0] is AppCompatActivity) {
                    ScreenPreferences(
                        parametersHolder.values[0] as AppCompatActivity,
                        scope.get<SharedPreferences>()
                    )
                } else {
                    ScreenPreferences(
                        parametersHolder.values[0] as Fragment,
                        scope.get<SharedPreferences>()
                    )
                }
            }
        }
    }

    private val appModule: Module = module {
        // Each definition forwards its receiver scope and its parameters to one factory object and
        // stores whatever that factory returns.
        single<Gateway> { AppKoinModule.AnalyticsKeyProvider.invoke(this, it) }
        single<DocumentDownloadManager> { AppKoinModule.LegacyServiceFactory.invoke(this, it) }
        single<AccountDeletionService> { AppKoinModule.ContextServiceFactory.invoke(this, it) }
        single<SystemSignOut> { AppKoinModule.PairHolderFactory.invoke(this, it) }
        single<ErrorReportingWrapper> { AppKoinModule.WrapperFactory.invoke(this, it) }
        // bind adds SignerStatusRepository as a second lookup key for this same single, so no
        // second instance is built for it.
        single<InviteSignersEntityReloader> { AppKoinModule.SettingsServiceFactory.invoke(this, it) } bind SignerStatusRepository::class
        single<SubscriptionStatus> { AppKoinModule.DefaultStateFactory.invoke(this, it) }
        // This is a factory, not a single, so each request builds a new handler around the owner
        // it is given. A single would keep the first screen's owner for every later request.
        factory<ScreenPreferences> { AppKoinModule.FragmentPreferencesFactory.invoke(this, it) }
        single<ResourceDispatcher> { AppKoinModule.EmptyStateFactory.invoke(this, it) }
        single<GuideEventHandler> { AppKoinModule.CompositeRepositoryFactory.invoke(this, it) }
        single<Client> { AppKoinModule.ClientFactory.invoke(this, it) }
        // As with the reloader above, one RuleSet instance also answers SignerSearchSource
        // lookups.
        single<RuleSet> { AppKoinModule.RuleSetFactory.invoke(this, it) } bind SignerSearchSource::class
        single<PremiumAccess> { AppKoinModule.DefaultConfigFactory.invoke(this, it) }
        single<ReportService> { AppKoinModule.ReportServiceFactory.invoke(this, it) }
        single<Tracker> { AppKoinModule.DefaultTrackerFactory.invoke(this, it) }
        single<SheetActionTracker> { AppKoinModule.ConsentServiceFactory.invoke(this, it) }
        single<DocumentDownloader> { AppKoinModule.SessionServiceFactory.invoke(this, it) }
        single<SyncService> { AppKoinModule.SyncServiceFactory.invoke(this, it) }
        single<RequestManager> { AppKoinModule.GlideManagerFactory.invoke(this, it) }
        single<SessionHolder> { AppKoinModule.SessionHolderFactory.invoke(this, it) }
        single<UserInfoSource> { AppKoinModule.UserInfoStreamFactory.invoke(this, it) }
        single<AuthTokenProvider> { AppKoinModule.AuthTokenFactory.invoke(this, it) }
        single<UploadService> { AppKoinModule.UploadServiceFactory.invoke(this, it) }
        // Built inline with its no-argument constructor. ApiClient below reads it from the scope.
        single<ApiClientConfig> { ApiClientConfig() }
        single<ApiClient> { AppKoinModule.ApiClientFactory.invoke(this, it) }
        single<EventSink> { AppKoinModule.EventQueueFactory.invoke(this, it) }
        // Creates no new object. The UserAccount lookup returns whatever UserRepository resolves
        // to, which therefore must be a UserAccount, and this single caches that reference.
        single<app.account.UserAccount> { get<app.session2.UserRepository>() }
    }

    @JvmStatic
    val modules: List<Module> = listOf(
        appModule, repositoryModule, serviceModule, interactorModule, storageModule, helperModule, viewModelModule,
        editorModule, foldersModule, templatesModule, contactsModule, invitesModule, onboardingModule, profileModule,
        signatureModule, userInfoModule, teamsModule, notificationsModule, cameraModule, managerModule, searchModule,
        paymentsModule, offlineModule, feedbackModule, sharingModule, viewerModule, loginModule, securityModule,
        homeModule, settingsModule, formsModule, archiveModule, scannerModule, integrationsModule, widgetsModule,
        historyModule, utilsModule, mainModule, navigationModule
    )
}
