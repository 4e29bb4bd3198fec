package app.di6

import api.ApiService
import app.rateus.RateUsFeedbackViewModel
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a RateUsFeedbackViewModel from three instances from p1.
 */
internal object ClientFactory : Function2<a_2, wi0.a_2, RateUsFeedbackViewModel> {
    /**
     * Order is ApiService, UserRepository, ServerUrlsFactory; nothing is read from p2.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): RateUsFeedbackViewModel {
        return RateUsFeedbackViewModel(
            p1.e<ApiService>(
                api.ApiService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<UserRepository>(
                app.session2.UserRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ServerUrlsFactory>(
                app.settings2.ServerUrlsFactory::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
