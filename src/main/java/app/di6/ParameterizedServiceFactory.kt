/*
 * Koin factory building a MoveActivityViewModel around the DocumentAction supplied by the caller,
 * plus folder storage, the sync repository and the move use case from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.folderentries.FolderStore
import kotlin.jvm.functions.Function2
import app.move.MoveActivityViewModel
import app.moves.DocumentAction
import app.sync.SyncRepository
import actions.usecases.MoveDocGroupUseCase

internal object ParameterizedServiceFactory : Function2<Scope, ParametersHolder, MoveActivityViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): MoveActivityViewModel {
    // The action is read first, from parameter index zero. If it is absent or of another type,
    // elementAt throws and no dependency is resolved.
    val localDocumentAction: DocumentAction = p2.elementAt(0, DocumentAction::class)
    return MoveActivityViewModel(
      folderRepository = p1.get(FolderStore::class, null, null),
      syncRepository = p1.get(SyncRepository::class, null, null),
      source = localDocumentAction,
      folderMover = p1.get(MoveDocGroupUseCase::class, null, null),
    )
  }
}
