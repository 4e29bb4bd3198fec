package main

import app.di6.DocumentRouteViewModelFactory
import app.di6.MergeDocGroupAuthFactory
import app.di6.ServiceFactory2
import app.documents.route.DocumentRouteViewModel
import app.navigation.route.ModuleDefinition
import app.pages.DeepLinkState
import com.meltadex.app.screen_merge_doc_group_auth.AuthFlowNavigator
import deeplink.appModule as deepLinkModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ui.navigation.NavigatorListener

/**
 * Koin definitions of the main screen; ServiceModules loads it with the others.
 */
val mainModule: Module = module {
    // One per main screen: it keeps that screen's fragment stack.
    factory<document3.MainFragmentRouter> { document3.MainFragmentRouter(get()) }
}

/**
 * Koin definitions of screen navigation; ServiceModules loads it with the others.
 */
val navigationModule: Module = module {
    includes(deepLinkModule)
    single<AuthFlowNavigator> { MergeDocGroupAuthFactory.instance.invoke(this, it) }
    single<DeepLinkState> { ServiceFactory2.invoke(this, it) }
    viewModel<DocumentRouteViewModel> { DocumentRouteViewModelFactory().invoke(this, it) as DocumentRouteViewModel }
    single<NavigatorListener> { ModuleDefinition(get()) }
}
