/*
 * Resolves an ImageIntentLauncher from the component's Koin scope on each call, using the
 * qualifier and parameters fixed at construction.
 */
package com.meltadex.app.editor

import android.content.ComponentCallbacks
import app.document7.ImageIntentLauncher
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves ImageIntentLauncher from the component's Koin scope.
 */
class EditorScreenProvider(
    private val activity: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    /**
     * getKoinScope is marked as internal Koin API, so this opt-in is required to call it.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        return activity.getKoinScope()
            .get(ImageIntentLauncher::class, qualifier, parameters)
    }
}
