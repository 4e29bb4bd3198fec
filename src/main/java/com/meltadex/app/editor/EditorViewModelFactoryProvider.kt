/*
 * Supplies a Koin view model factory for EditorViewModel tied to the given scope, so the view
 * model's dependencies are resolved there with the given parameters.
 */
package com.meltadex.app.editor

import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

/**
 * Supplies the Koin factory that creates EditorViewModel in the given scope.
 */
class EditorViewModelFactoryProvider(
    private val scope: Scope,
    private val parameters: ParametersDefinition?
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // No qualifier is passed.
        return KoinViewModelFactory(
            EditorViewModel::class,
            scope,
            null,
            parameters
        )
    }
}
