/*
 * Koin definition lambda that builds a fresh ItemTypeMapper on every call, using neither the scope
 * nor the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.fields2.ItemTypeMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class BufferFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        return ItemTypeMapper()
    }
}
