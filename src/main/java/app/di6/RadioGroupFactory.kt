/*
 * Koin definition lambda that builds a UserProviderImpl from the scope's UserRepository.
 */
package app.di6

import app.session2.UserRepository
import app.templates2.UserProviderImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Stateless factory with one shared instance that builds UserProviderImpl.
 */
internal class RadioGroupFactory private constructor() : Lambda<UserProviderImpl>(
    2
),
    Function2<Scope, ParametersHolder, UserProviderImpl> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): UserProviderImpl {
        // UserRepository is resolved by type with no qualifier, so this provider and every other
        // factory here that asks for UserRepository gets whatever that one binding yields.
        return UserProviderImpl(
            userRepository = p1.get<UserRepository>(
                null,
                null
            )
        )
    }
    
    companion object {
        val instance: RadioGroupFactory = RadioGroupFactory()
    }
}
