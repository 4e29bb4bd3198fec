package security

import app.consent.ConsentPreferences
import app.consent2.ConsentRepository
import app.di6.ConsentVerifierFactory
import app.di6.DeepLinkStateFactory
import app.di6.ShareLinkBuilderFactory
import app.di6.SignatureFlowFactory
import app.di6.ThreatDetectorFactory
import app.di6.module as biometricModule
import com.meltadex.app.app.SnThreatDetector
import org.koin.core.module.Module
import org.koin.dsl.module
import tos.TosSessionStore
import verification.ConsentVerifier

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val securityModule: Module = module {
    includes(biometricModule)
    single<ConsentPreferences> { ShareLinkBuilderFactory().invoke(this, it) }
    single<ConsentRepository> { SignatureFlowFactory().invoke(this, it) }
    single<SnThreatDetector> { ThreatDetectorFactory().invoke(this, it) }
    single<TosSessionStore> { DeepLinkStateFactory.invoke(this, it) }
    factory<ConsentVerifier> { ConsentVerifierFactory().invoke(this, it) as ConsentVerifier }
}
