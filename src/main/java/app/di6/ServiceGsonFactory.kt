/*
 * Koin definition lambda, exposed through one shared instance, that builds
 * app.mapping.DocumentLocalMapper from UserRepository and Gson.
 */
package app.di6

import app.mapping.DocumentLocalMapper
import app.session2.UserRepository
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ServiceGsonFactory private constructor() : Lambda<DocumentLocalMapper>(
    2
),
    Function2<Scope, ParametersHolder, DocumentLocalMapper> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentLocalMapper {
        // This is a different class from the localmapping.DocumentLocalMapper built in
        // GsonAuxFactory. The imports decide which one each factory returns, so change them only
        // with that in mind.
        return DocumentLocalMapper(
            userRepository = p1.get<UserRepository>(
                null,
                null
            ),
            gson = p1.get<Gson>(
                null,
                null
            )
        )
    }
    
    companion object {
        val instance: ServiceGsonFactory = ServiceGsonFactory()
    }
}
