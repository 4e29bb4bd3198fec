package app.di6

import app.di.params.ParametersHolder
import app.di.scope.Scope2
import app.document.fields2.ItemTypeMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Takes no dependencies and returns a new ItemTypeMapper each call, typed as Any?.
 */
class BufferFactory : Lambda<Any?>(2), Function2<Scope2, ParametersHolder, Any?> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): Any? {
        return ItemTypeMapper()
    }
}
