package com.meltadex.app.editor

import androidx.fragment.app.Fragment

/**
 * Supplies the Fragment that owns the ViewModel store.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same fragment instance given at construction.
     */
    override fun invoke(): Fragment = fragment
}
