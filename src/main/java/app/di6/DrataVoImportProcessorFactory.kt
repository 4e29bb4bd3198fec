package app.di6

import com.meltadex.app.screen_splash.processors.DrataVoImportProcessorImpl
import kotlin.jvm.internal.Lambda
import app.importing.DrataVoImportProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Binds the DrataVoImportProcessor type to its Impl; all seven arguments come from the scope by
 * inferred type, and a missing binding fails at resolution.
 */
object DrataVoImportProcessorFactory :
    Lambda<DrataVoImportProcessor>(2),
    (Scope, ParametersHolder) -> DrataVoImportProcessor
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DrataVoImportProcessor
    {
        return DrataVoImportProcessorImpl(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
