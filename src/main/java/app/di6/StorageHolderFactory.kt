/*
 * Koin definition lambda that builds a StorageHolder whose cache argument is the scope's
 * DocumentRepository.
 */
package app.di6

import app.folders3.DocumentRepository
import app.folders3.StorageHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StorageHolderFactory private constructor() : Lambda<StorageHolder>(
    2
),
    Function2<Scope, ParametersHolder, StorageHolder> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): StorageHolder {
        return StorageHolder(
            cache = p1.get<DocumentRepository>(
                null,
                null
            )
        )
    }
    
    companion object {
        /**
         * Only this companion value can exist because the constructor is private. The object has
         * no fields, so sharing it adds no state.
         */
        val instance: StorageHolderFactory = StorageHolderFactory()
    }
}
