package app.di6

import app.session2.UserRepository
import app.templates2.RadioGroup2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Stateless factory with one shared instance that builds RadioGroup2.
 */
internal class RadioGroupFactory private constructor() : Lambda<RadioGroup2>(
    2
),
    Function2<Scope, ParametersHolder, RadioGroup2> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): RadioGroup2 {
        // Only the user repository is taken from the scope; p2 is unused.
        return RadioGroup2(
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
