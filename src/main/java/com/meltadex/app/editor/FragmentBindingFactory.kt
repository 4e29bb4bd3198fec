/*
 * Binds the editor layout binding to the fragment's already-inflated view.
 */
package com.meltadex.app.editor

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.meltadex.android.databinding.FragmentEditorBinding as EditorBinding

/**
 * Creates the Fragment's ViewBinding from the currently-inflated view.
 */
class FragmentBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws if called before the view is created or after it is destroyed.
        return EditorBinding.bind(fragment.requireView())
    }
}
