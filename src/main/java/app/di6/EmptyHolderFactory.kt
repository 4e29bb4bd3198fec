/*
 * Singleton factory that returns a new FileNameSuffixer on each call and needs no scope bindings.
 */
package app.di6

import app.documents4.FileNameSuffixer
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyHolderFactory : Lambda<FileNameSuffixer>(2),
    (Scope, ParametersHolder) -> FileNameSuffixer
{
    override fun invoke(p1: Scope, p2: ParametersHolder): FileNameSuffixer = FileNameSuffixer()
}
