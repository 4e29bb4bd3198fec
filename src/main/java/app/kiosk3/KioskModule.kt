/*
 * Registers Koin factories for the kiosk settings screen and name-config helpers, so each
 * injection builds a fresh instance whose constructor arguments factoryOf resolves from this
 * graph.
 */
package app.kiosk3

import app.kiosk.nameconfig.NameConfigInteractor
import app.kiosk.nameconfig.NameConfigLoader
import app.kiosk.nameconfig.NameConfigSaver
import app.kiosk.nameconfig.NameFieldMapper
import app.kiosk.nameconfig.NoteTextProvider
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import app.folders3.DocumentId

val module: Module =
    module {
        // Callers must pass a DocumentId parameter; only its value reaches the view model, and the
        // other four arguments resolve by type.
        factory<KioskSettingsViewModel> { (userId: DocumentId) ->
            KioskSettingsViewModel(
                userId.value,
                get(),
                get(),
                get(),
                get(),
            )
        }
        factoryOf(::KioskSettingsRepository2)
        factoryOf(::KioskSettingsDefaults)
        factoryOf(::NameFieldMapper)
        factoryOf(::NameConfigLoader)
        factoryOf(::NoteTextProvider)
        factoryOf(::NameConfigSaver)
        factoryOf(::NameConfigInteractor)
    }
