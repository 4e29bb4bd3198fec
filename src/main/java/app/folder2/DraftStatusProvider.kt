/*
 * Emits whether any stored document has a draft: with SdlSyncConfig on, it maps every list emitted
 * by the repository's observeAll through DraftExistenceMapper, and with it off it emits a single
 * true.
 */
package app.folder2

import app.abtest.SdlSyncConfig
import app.folders3.DocumentRepository
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

object DraftStatusProvider : KoinComponent {

    object DraftExistenceMapper : (List<DocumentLocal>) -> Boolean {
        override fun invoke(list: List<DocumentLocal>): Boolean {
            return list.any { it.isDraftExist }
        }
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun hasDraftDocuments(): Observable<Boolean> = if (SdlSyncConfig.isEnabled()) {
        val component: KoinComponent = this
        // This object is not a KoinScopeComponent, so the root scope supplies the repository.
        val scope = if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
        scope
            .get<DocumentRepository>()
            .observeAll()
            .map(DraftExistenceMapper)
    } else {
        // No repository access in this branch.
        Observable.just(true)
    }
}
