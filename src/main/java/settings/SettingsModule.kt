package settings

import app.auth.ConfigSwitcher
import app.config.AppSettings
import app.di6.CacheProviderFactory
import app.di6.ContextServiceFactory2
import app.di6.FeatureFlagStoreDefinition
import app.di6.PairDependencyFactory
import app.di6.WrapperServiceFactory
import app.localization.LanguageSwitcher
import app.prefs.AppPreferences
import app.prefs.FeatureFlagStore
import app.prefs.InstallAgeProvider
import app.settings2.CallbackHost
import app.settings3.SettingsViewModel
import callbacks.BooleanCallback
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val settingsModule: Module = module {
    single<AppPreferences> { CacheProviderFactory().invoke(this, it) }
    single<FeatureFlagStore> { FeatureFlagStoreDefinition().invoke(this, it) as FeatureFlagStore }
    single<InstallAgeProvider> { WrapperServiceFactory().invoke(this, it) }
    single<LanguageSwitcher> { ContextServiceFactory2().invoke(this, it) }
    viewModel<SettingsViewModel> { PairDependencyFactory().invoke(this, it) as SettingsViewModel }
    single<app.settings2.AppPreferences> { AppSettings(androidContext()) } bind CallbackHost::class
    single<BooleanCallback> { get<FeatureFlagStore>() }
    factory<ConfigSwitcher> { ConfigSwitcher(get()) }
}
