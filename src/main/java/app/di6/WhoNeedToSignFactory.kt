package app.di6

import app.roles.RoleColors
import app.roles.RoleRepository
import app.featureflags.FeatureFlags
import app.forms.OrderRepository
import belnezo.EmailChipStore
import com.meltadex.app.editor.who_need_to_sign.RecipientReducer
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class WhoNeedToSignFactory : Function2<Scope, ParametersHolder, RecipientReducer> {
    /**
     * userRepository is filled with app.roles RoleRepository, which also resolves RoleColors, so
     * both must be bound in the scope.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): RecipientReducer =
        RecipientReducer(
            roleColors = p1.get(qualifier = null, clazz = RoleColors::class),
            userRepository = p1.get(qualifier = null, clazz = RoleRepository::class),
            featureFlags = p1.get(qualifier = null, clazz = FeatureFlags::class),
            orderRepository = p1.get(clazz = OrderRepository::class, qualifier = null),
            emailChipStore = p1.get(qualifier = null, clazz = EmailChipStore::class),
        )
}
