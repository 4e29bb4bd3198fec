/*
 * Creates an InviteSignersRecipientsProvider from two constructor dependencies resolved from the
 * Koin scope; a missing binding for either one throws during resolution.
 */
package app.di6

import app.invite.signers.InviteSignersRecipientsProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PairHolderFactory2 : Lambda<InviteSignersRecipientsProvider>(2), (Scope, ParametersHolder) -> InviteSignersRecipientsProvider
{
    override fun invoke(p1: Scope, p2: ParametersHolder): InviteSignersRecipientsProvider
    {
        return InviteSignersRecipientsProvider(
            p1.get(),
            p1.get(),
        )
    }
}
