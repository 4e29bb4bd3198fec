/*
 * Builds FolderRepository from a task status facade and a page repository taken from the scope.
 */
package app.di6

import app.editor.sync.TaskStatusFacade
import app.pages2.PageRepository
import app.document.actions.FolderRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition corresponding to resolve FolderRepository.
 */
internal class TypedBundleFactory : Function2<Scope, ParametersHolder, FolderRepository> {
    /**
     * The names don't follow the types: api receives TaskStatusFacade and preferences receives
     * PageRepository. Match the constructor's declared parameter types when rebinding.
     */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): FolderRepository =
        FolderRepository(
            api =
                p1.get(
                    qualifier = null,
                    clazz = TaskStatusFacade::class,
                ),
            preferences = p1.get(qualifier = null, clazz = PageRepository::class),
        )
}
