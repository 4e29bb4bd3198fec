package security

import app.biometric.EmailStore
import app.biometric.PrefsEmailStore
import app.consent.ConsentPreferences
import app.consent2.ConsentRepository
import app.di6.DeepLinkStateFactory
import app.di6.ShareLinkBuilderFactory
import app.di6.SignatureFlowFactory
import app.di6.ThemeStoreFactory
import app.di6.ThreatDetectorFactory
import app.di6.deviceServicesModule
import app.documents4.StorageCleaner
import com.meltadex.app.app.SnThreatDetector
import devoptions.DeveloperOptionsChecker
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import tos.TosSessionStore

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val securityModule: Module = module {
    includes(deviceServicesModule)
    single<ConsentPreferences> { ShareLinkBuilderFactory().invoke(this, it) }
    single<ConsentRepository> { SignatureFlowFactory().invoke(this, it) }
    single<SnThreatDetector> { ThreatDetectorFactory().invoke(this, it) }
    single<TosSessionStore> { DeepLinkStateFactory.invoke(this, it) }
    factory<DeveloperOptionsChecker> { ThemeStoreFactory().invoke(this, it) }
    single<EmailStore> { PrefsEmailStore(get(), androidContext()) }
    single<StorageCleaner> { StorageCleaner(get(), get()) }
}
