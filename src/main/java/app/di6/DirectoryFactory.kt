/*
 * Wires the app.roles RoleRepository from role colours, a signer-name provider and the editor
 * roles manager, all resolved from the scope.
 */
package app.di6

import app.roles.RoleColors
import invite.signers.api.SignerNamesProvider
import app.editor.navigation.EditorRolesManager
import app.roles.RoleRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * This is not the app.signing.role RoleRepository that SevenDepsServiceFactory resolves. colors,
 * nameSource and store receive RoleColors, SignerNamesProvider and EditorRolesManager.
 */
internal class DirectoryFactory : Function2<Scope, ParametersHolder, RoleRepository> {
    /**
     * Definition corresponding to resolve RoleRepository.
     */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): RoleRepository =
        RoleRepository(
            colors = p1.get(qualifier = null, clazz = RoleColors::class),
            nameSource = p1.get(qualifier = null, clazz = SignerNamesProvider::class),
            store = p1.get(qualifier = null, clazz = EditorRolesManager::class),
        )
}
