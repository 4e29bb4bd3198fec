/*
 * Produces a KioskDialogPresenter from four scope-resolved dependencies: the instrument source,
 * kiosk settings, access scope source and error reporter. They are passed positionally in that
 * order, and any parameters supplied at resolution time are not used.
 */
package app.di6

import app.datepicker.KioskDialogPresenter
import app.instrument.InstrumentSource
import app.kiosk3.KioskSettingsRepository2
import app.reporting.ErrorReporter
import ui.AccessScopeSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ControllerFactory : Function2<Scope, ParametersHolder, KioskDialogPresenter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): KioskDialogPresenter {

        val loader = scope.get<InstrumentSource>(InstrumentSource::class)

        val loader2 = scope.get<KioskSettingsRepository2>(KioskSettingsRepository2::class)

        val loader3 = scope.get<AccessScopeSource>(AccessScopeSource::class)
        // ErrorReporter goes last, matching the presenter's fourth constructor parameter.
        val loader4 = scope.get<ErrorReporter>(ErrorReporter::class)

        return KioskDialogPresenter(
            loader, loader2, loader3, loader4,
        )
    }
}
