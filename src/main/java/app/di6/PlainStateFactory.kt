/*
 * Singleton Koin lambda typed to return PageIndexRemapper. It creates a new one on every call
 * without reading the scope or the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.limit.PageIndexRemapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

internal object PlainStateFactory : Lambda<PageIndexRemapper>(2), Function2<Scope, ParametersHolder, PageIndexRemapper> {

    override fun invoke(p1: Scope, p2: ParametersHolder): PageIndexRemapper = PageIndexRemapper()
}
