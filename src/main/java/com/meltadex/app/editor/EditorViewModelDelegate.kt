/*
 * Creates the fragment's EditorViewModel with a Koin factory bound to the editor scope, which is
 * fetched or created under a fixed id and name; the store and extras come from the fragment
 * itself.
 */
package com.meltadex.app.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.named

/**
 * Creates the Fragment's EditorViewModel through the editor Koin scope.
 */
class EditorViewModelDelegate(
    private val editorFragment: Fragment,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel = editorFragment.getKoin().getOrCreateScope(
        "qskdh1101001044",
        named("EDITOR_SCOPE_NAME_V2")
    ).let {
        // One lazy owner feeds both the store and the extras provider, so the fragment is resolved
        // only once.
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(editorFragment)))
        editorFragment.createViewModelLazy(
            EditorViewModel::class,
            ViewModelStoreProvider(owner),
            CreationExtrasProvider(
                null,
                owner
            ),
            EditorViewModelFactoryProvider(it, parameters)
        ).value
    }
}
