package app.di6

import account.feedback.DeleteFeedbackViewModel
import androidx.lifecycle.ViewModel
import api.ApiService
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Returns a DeleteFeedbackViewModel behind the ViewModel type, built from ApiService and
 * UserRepository.
 */
class InteractorFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Nothing is read from p2; the two instances are passed in constructor order.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return DeleteFeedbackViewModel(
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
        )
    }
}
