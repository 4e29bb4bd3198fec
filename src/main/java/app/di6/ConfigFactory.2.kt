package app.di6

import app.auth3.AuthService
import app.support3.SupportAccessViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a SupportAccessViewModel from AuthService alone.
 */
internal object ConfigFactory : Function2<a_2, wi0.a_2, SupportAccessViewModel> {
    /**
     * Nothing is read from p2.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): SupportAccessViewModel {
        return SupportAccessViewModel(
            p1.e<AuthService>(
                app.auth3.AuthService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
