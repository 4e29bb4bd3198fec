/*
 * Builds a MergeDocGroupPasswordViewModel from four unqualified scope dependencies: a
 * DocumentGroupGateway, the SyncRepository, the DocumentRepository and a DocumentOpener. Nothing
 * is read from p2, so parameters given at injection are dropped, and the result is typed only as
 * ViewModel.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.document.actions.DocumentOpener
import app.document.merge.DocumentGroupGateway
import app.folders3.DocumentRepository
import app.phoneauth.MergeDocGroupPasswordViewModel
import app.sync.SyncRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * The class holds no fields, so one instance can serve every registration. Each invoke builds a
 * new view model, but the dependencies it receives are whatever the scope's definitions return.
 */
class MergeDocGroupPasswordViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return MergeDocGroupPasswordViewModel(
            p1.get<DocumentGroupGateway>(
                app.document.merge.DocumentGroupGateway::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentOpener>(
                app.document.actions.DocumentOpener::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
