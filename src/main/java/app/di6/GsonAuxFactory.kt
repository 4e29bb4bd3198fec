/*
 * Koin definition lambda that builds localmapping.DocumentLocalMapper from the scope's Gson. A
 * different DocumentLocalMapper, in app.mapping and with an extra UserRepository, is built by
 * ServiceGsonFactory.
 */
package app.di6

import com.google.gson.Gson
import kotlin.jvm.internal.Lambda
import localmapping.DocumentLocalMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GsonAuxFactory : Lambda<DocumentLocalMapper>(
    2
),
    Function2<Scope, ParametersHolder, DocumentLocalMapper> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentLocalMapper {
        return DocumentLocalMapper(
            gson = p1.get<Gson>(
                null,
                null
            )
        )
    }
}
