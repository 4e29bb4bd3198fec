/*
 * Binds a RecyclerListBinding to a fragment's existing view; requireView throws if it is called
 * before that view is created.
 */
package com.meltadex.app.screen_account.delete_feedback

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.binding.RecyclerListBinding

class ViewBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding = RecyclerListBinding.bind(fragment.requireView())
}
