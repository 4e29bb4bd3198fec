/*
 * Registers Koin bindings for signing: shared repository and flags, a scroll limit source, and a
 * per-resolution action router and preview view model.
 */
package signing

import signing2.SignatureActionHandler
import app.multisign.preview.MultisignPreviewViewModel
import com.meltadex.network.responses.document.Sign
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import signing2.SignatureActionRouter
import multisign.ui.list.ScrollPositionSource
import app.session2.UserRepository
import app.session2.SyncMode

val SignModule = module {
    single { SignRepository(get(), get()) }
    singleOf(::RemoteFlags)
    // Uses the locally loaded user's maxSignaturesCount, or 1000 when it is null.
    single { ScrollPositionSource { get<UserRepository>().loadUser(SyncMode.FetchLocal).map { it.maxSignaturesCount ?: 1_000 } } }

    factoryOf(::SignatureActionRouter) bind SignatureActionHandler::class

    // Callers must pass the Sign as a parameter; the six other arguments resolve from the
    // container.
    factory { (sign: Sign) ->
        MultisignPreviewViewModel(
            sign,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
