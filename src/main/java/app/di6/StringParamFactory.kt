package app.di6

import app.invite6.ClientInvitesViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/** Builds [ClientInvitesViewModel] from the first injection parameter. */
internal object StringParamFactory : Function2<a_2, wi0.a_2, ClientInvitesViewModel> {
    /**
     * The caller must pass this id as the first injection parameter, typed as a String.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): ClientInvitesViewModel {
        val id: String = parameters.a(0, String::class)
        return ClientInvitesViewModel(id)
    }
}
