package app.di6

import app.di.params.ParametersHolder
import app.di.scope.Scope2
import editor.fields.AttachmentFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Singleton factory with no dependencies that returns a new AttachmentFieldFactory on every call.
 */
object ClockFactory : Lambda<AttachmentFieldFactory>(2), Function2<Scope2, ParametersHolder, AttachmentFieldFactory> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): AttachmentFieldFactory {
        return AttachmentFieldFactory()
    }
}
