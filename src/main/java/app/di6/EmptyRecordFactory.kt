/*
 * Supplies a new DocumentStateMapper on each invocation and takes nothing from the scope, so it
 * depends on no other definition.
 */
package app.di6

import app.document.actions.DocumentStateMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition corresponding to resolve DocumentStateMapper.
 */
internal class EmptyRecordFactory : Function2<Scope, ParametersHolder, DocumentStateMapper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentStateMapper =
        DocumentStateMapper()
}
