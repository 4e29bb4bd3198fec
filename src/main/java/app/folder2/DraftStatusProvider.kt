package app.folder2

import app.abtest.SdlSyncConfig
import app.folders3.DocumentRepository
import com.meltadex.app.data.entity.DocumentLocal
import f90.s
import oi0.a_2
import oi0.b_2

/**
 * Reports whether any document waiting to sync is a draft.
 */
object DraftStatusProvider : a_2 {

    object DraftExistenceMapper : (List<DocumentLocal>) -> Boolean {
        override fun invoke(list: List<DocumentLocal>): Boolean {
            return list.any { it.isDraftExist() }
        }
    }

    /**
     * With the sync config off this always reports true, so draft-dependent options stay visible.
     */
    fun hasDraftDocuments(): s<Boolean> = if (SdlSyncConfig.isEnabled) {
        val component: a_2 = this
        // Uses the component's own scope when it has one, otherwise the global one.
        val scope = if (component is b_2) component.scope else getKoin().h().d()
        scope
            .get<DocumentRepository>()
            .observeAll()
            .h0(DraftExistenceMapper)
    } else {
        s.f0(true)
    }
}
