package sharing

import app.navigation2.appModule as documentActionsModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val sharingModule: Module = module {
    includes(documentActionsModule)
}
