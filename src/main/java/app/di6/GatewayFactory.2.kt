package app.di6

import api.ApiService
import kotlin.jvm.functions.Function2
import restore.password.RestorePasswordViewModel
import zi0.a_2

/**
 * Builds a RestorePasswordViewModel from ApiService alone.
 */
internal object GatewayFactory : Function2<a_2, wi0.a_2, RestorePasswordViewModel> {
    /**
     * Nothing is read from p2.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): RestorePasswordViewModel {
        return RestorePasswordViewModel(
            p1.e<ApiService>(
                api.ApiService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
