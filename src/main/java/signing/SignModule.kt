package signing

import signing2.SignatureActionHandler
import action.SignatureActionHandlerImpl
import com.meltadex.network.responses.document.Sign
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import signing2.SignatureActionRouter
import multisign.ui.list.ScrollPositionSource
import user.RemoteFlagsUserRepository
import app.session2.SyncMode

val SignModule = module {
    single { SignRepository(get(), get()) }
    singleOf(::RemoteFlags)
    // When the user record has no maxSignaturesCount, 1,000 is used as the limit.
    single { ScrollPositionSource { get<RemoteFlagsUserRepository>().loadUser(SyncMode.FetchLocal).h0 { it.maxSignaturesCount ?: 1_000 } } }

    factoryOf(::SignatureActionHandlerImpl) bind SignatureActionHandler::class

    // The Sign is passed as a parameter at resolution time; every other dependency comes from the
    // container.
    factory { (sign: Sign) ->
        SignatureActionRouter(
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
