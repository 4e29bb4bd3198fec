/*
 * Koin definition lambda that builds a DocumentMapper around the scope's Gson, so its Gson setup
 * is whatever the single unqualified Gson binding provides.
 */
package app.di6

import com.google.gson.Gson
import document.mapping.DocumentMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GsonDocumentFactory : Lambda<DocumentMapper>(
    2
),
    Function2<Scope, ParametersHolder, DocumentMapper> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentMapper {
        return DocumentMapper(
            gson = p1.get<Gson>(
                null,
                null
            )
        )
    }
}
