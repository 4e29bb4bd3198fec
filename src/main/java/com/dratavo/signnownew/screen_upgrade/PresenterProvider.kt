/*
 * Resolves an UpgradePresenter from the Koin container reached through the given component
 * callbacks, passing on the optional qualifier and parameter definition each time it is invoked.
 */
package com.dratavo.signnownew.screen_upgrade

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PresenterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<UpgradePresenter> {
    override operator fun invoke(): UpgradePresenter = callbacks.getKoin().get(qualifier, parameters)
}
