package app.di6

import org.koin.core.module.Module
import org.koin.dsl.module

// Koin definitions by layer; ServiceModules loads them with the feature modules.

val repositoryModule: Module = module { }

val serviceModule: Module = module { }

val interactorModule: Module = module { }

val storageModule: Module = module { }

val helperModule: Module = module { }

val viewModelModule: Module = module { }

val managerModule: Module = module { }

val utilsModule: Module = module { }
