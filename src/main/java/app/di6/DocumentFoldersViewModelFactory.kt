/*
 * Koin definition lambda typed to ViewModel that builds a DocumentFoldersViewModel. It takes
 * analytics events, the document and folder repositories, the user repository, an access scope
 * source and feature flags, all from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import access.AccessScopeSource
import app.analytics.EditorEvents
import androidx.lifecycle.ViewModel
import editor.feature.DocumentFoldersViewModel
import app.folders3.DocumentRepository
import app.folders3.FolderRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import features.FeatureFlags
import app.session2.UserRepository
import org.koin.core.scope.Scope

class DocumentFoldersViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // FeatureFlags here is the features package class and AccessScopeSource is the access one;
        // the arguments go in constructor order.
        return DocumentFoldersViewModel(
            scope.get(EditorEvents::class, null, null),
            scope.get(DocumentRepository::class, null, null),
            scope.get(FolderRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(AccessScopeSource::class, null, null),
            scope.get(FeatureFlags::class, null, null)
        )
    }
}
