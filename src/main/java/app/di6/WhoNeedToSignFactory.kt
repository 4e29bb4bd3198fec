/*
 * Builds RecipientReducer from role colours, the app.roles role repository, feature flags, the
 * order repository and an email chip store, all resolved from the scope.
 */
package app.di6

import app.roles.RoleColors
import app.roles.RoleRepository
import features.FeatureFlags
import app.forms.OrderRepository
import belnezo.EmailChipStore
import com.meltadex.app.editor.who_need_to_sign.RecipientReducer
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The argument names are generic: keys gets RoleColors, data gets FeatureFlags and chips gets
 * EmailChipStore. orderRepository lists clazz before qualifier, which named arguments allow.
 */
internal class WhoNeedToSignFactory : Function2<Scope, ParametersHolder, RecipientReducer> {
    /**
     * roles is filled with app.roles RoleRepository, which also resolves RoleColors, so
     * both must be bound in the scope.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): RecipientReducer =
        RecipientReducer(
            keys = p1.get(qualifier = null, clazz = RoleColors::class),
            roles = p1.get(qualifier = null, clazz = RoleRepository::class),
            data = p1.get(qualifier = null, clazz = FeatureFlags::class),
            orderRepository = p1.get(clazz = OrderRepository::class, qualifier = null),
            chips = p1.get(qualifier = null, clazz = EmailChipStore::class),
        )
}
