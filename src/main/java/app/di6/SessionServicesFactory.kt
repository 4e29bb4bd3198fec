package app.di6

import app.analytics2.AnalyticsEvents
import app.dashboard.DashboardViewModel
import app.dashboard.DocumentListLoader
import app.document7.GuideEventHandler
import app.documents4.DocumentStorage
import app.documents4.PendingFileHolder
import app.documents4.StorageCleaner
import kotlin.jvm.functions.Function2
import marker.Marker
import app.prefs.FeatureFlagStore
import app.billing2.CompletableProvider
import rateus.state.RateUsVisibility
import app.sync.DocumentSyncManager
import app.token.TokenProvider
import tos.TosAgreementInteractor
import app.documents6.UriSource

/**
 * Builds the dashboard view model by resolving each of its fourteen collaborators from p1; p2 is
 * never read, so this definition takes no call-site parameters.
 */
internal object SessionServicesFactory : Function2<zi0.a_2, wi0.a_2, DashboardViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): DashboardViewModel {
    // Every lookup passes null for both trailing arguments, so each dependency is resolved by
    // class alone with no qualifier and no parameters.
    return DashboardViewModel(
      loader = p1.e(DocumentListLoader::class, null, null),
      flagStore = p1.e(FeatureFlagStore::class, null, null),
      syncManager = p1.e(DocumentSyncManager::class, null, null),
      tokenProvider = p1.e(TokenProvider::class, null, null),
      rateUsVisibility = p1.e(RateUsVisibility::class, null, null),
      filePendingHolder = p1.e(PendingFileHolder::class, null, null),
      storage = p1.e(DocumentStorage::class, null, null),
      tosAgreementInteractor = p1.e(TosAgreementInteractor::class, null, null),
      guideEventHandler = p1.e(GuideEventHandler::class, null, null),
      marker = p1.e(Marker::class, null, null),
      storageCleaner = p1.e(StorageCleaner::class, null, null),
      uriSource = p1.e(UriSource::class, null, null),
      notificationProvider = p1.e(CompletableProvider::class, null, null),
      analytics = p1.e(AnalyticsEvents::class, null, null),
    )
  }
}
