package app.di6

import app.folderentries.FolderStore
import kotlin.jvm.functions.Function2
import app.move.MoveActivityViewModel
import app.moves.DocumentAction
import app.sync.SyncRepository
import actions.usecases.MoveDocGroupUseCase

/**
 * Requires a DocumentAction at index 0 of the call-site parameters; the remaining dependencies
 * come from p1.
 */
internal object ParameterizedServiceFactory : Function2<zi0.a_2, wi0.a_2, MoveActivityViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): MoveActivityViewModel {
    // Read first from p2, by position and type; a missing parameter or one of another type at
    // index 0 makes this lookup fail before any dependency is resolved.
    val localDocumentAction: DocumentAction = p2.a(0, DocumentAction::class)
    return MoveActivityViewModel(
      folderStore = p1.e(FolderStore::class, null, null),
      syncRepository = p1.e(SyncRepository::class, null, null),
      documentAction = localDocumentAction,
      moveDocGroupUseCase = p1.e(MoveDocGroupUseCase::class, null, null),
    )
  }
}
