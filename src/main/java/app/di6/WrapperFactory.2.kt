package app.di6

import androidx.lifecycle.ViewModel
import app.document7.SignInService
import kotlin.jvm.functions.Function2
import tfa.ResendCodeViewModel
import zi0.a_2

/**
 * Returns a ResendCodeViewModel behind the ViewModel type, built only from SignInService.
 */
class WrapperFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Reads nothing from p2.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return ResendCodeViewModel(
            p1.e<SignInService>(
                app.document7.SignInService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
