/*
 * Koin factory that builds a DashboardViewModel from fourteen dependencies, all resolved by type
 * from the calling scope with no qualifier and no parameters. It constructs nothing itself, so
 * each type's own definition decides the lifetime and sharing of that dependency, for example
 * whether the document sync manager is one app-wide instance. The caller passes no runtime
 * arguments.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.analytics2.AnalyticsEvents
import app.dashboard.DashboardViewModel
import app.dashboard.DocumentListLoader
import app.document7.GuideEventHandler
import app.documents4.DocumentStorage
import app.documents4.PendingFileHolder
import app.documents4.StorageCleaner
import kotlin.jvm.functions.Function2
import app.analytics.userproperties.Marker
import app.prefs.FeatureFlagStore
import app.billing2.CompletableProvider
import rateus.state.RateUsVisibility
import app.sync.DocumentSyncManager
import app.token.TokenProvider
import tos.TosAgreementInteractor
import app.documents6.UriSource

/**
 * A singleton object with no fields; every invocation builds a fresh DashboardViewModel.
 */
internal object SessionServicesFactory : Function2<Scope, ParametersHolder, DashboardViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): DashboardViewModel {
    // Arguments are evaluated top to bottom, so the first type without a definition stops
    // construction and the later lookups never run.
    return DashboardViewModel(
      listLoader = p1.get(DocumentListLoader::class, null, null),
      profileRepository = p1.get(FeatureFlagStore::class, null, null),
      documentSyncManager = p1.get(DocumentSyncManager::class, null, null),
      tokenProvider = p1.get(TokenProvider::class, null, null),
      eventSource = p1.get(RateUsVisibility::class, null, null),
      fileCache = p1.get(PendingFileHolder::class, null, null),
      documentStorage = p1.get(DocumentStorage::class, null, null),
      tosAgreementInteractor = p1.get(TosAgreementInteractor::class, null, null),
      guideEventHandler = p1.get(GuideEventHandler::class, null, null),
      authRepository = p1.get(Marker::class, null, null),
      sessionStore = p1.get(StorageCleaner::class, null, null),
      uriSource = p1.get(UriSource::class, null, null),
      navigator = p1.get(CompletableProvider::class, null, null),
      documentActions = p1.get(AnalyticsEvents::class, null, null),
    )
  }
}
