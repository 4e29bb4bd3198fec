/*
 * Koin definition lambda that builds a DocumentGroupGateway around the scope's MeltaDexApiService.
 */
package app.di6

import app.document.merge.DocumentGroupGateway
import app.network.api.MeltaDexApiService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DocumentGroupGatewayFactory private constructor() : Lambda<DocumentGroupGateway>(
    2
),
    Function2<Scope, ParametersHolder, DocumentGroupGateway> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentGroupGateway {
        return DocumentGroupGateway(
            api = p1.get<MeltaDexApiService>(
                null,
                null
            )
        )
    }
    
    companion object {
        /**
         * The private constructor leaves this companion value as the only instance. The class
         * holds no fields, so one object can serve every registration that references it.
         */
        val instance: DocumentGroupGatewayFactory = DocumentGroupGatewayFactory()
    }
}
