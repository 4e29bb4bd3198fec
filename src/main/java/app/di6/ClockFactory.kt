/*
 * Singleton Koin definition lambda that returns a new AttachmentFieldFactory on each call; it
 * takes no dependencies and ignores both the scope and the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import editor.fields.AttachmentFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object ClockFactory : Lambda<AttachmentFieldFactory>(2), Function2<Scope, ParametersHolder, AttachmentFieldFactory> {
    override fun invoke(p0: Scope, p1: ParametersHolder): AttachmentFieldFactory {
        return AttachmentFieldFactory()
    }
}
