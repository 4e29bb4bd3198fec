/*
 * Shows the fragment for an authentication route in the merge-doc-group auth container, picking
 * the password screen or the phone screen by the route's variant.
 */
package com.meltadex.app.screen_merge_doc_group_auth

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.meltadex.android.R
import app.phoneauth.EnterPasswordFragment
import app.phoneauth.PhoneAuthFragment
import ui.navigation.DelegatingNavigator
import ui.navigation.NavigatorListener
import app.util2.addFragmentIfAbsent

class AuthFlowNavigator(listener: NavigatorListener) : DelegatingNavigator<AuthMethod>(listener) {
    
    private var currentRoute: AuthMethod? = null

    /**
     * The route is recorded even when the fragment manager is null, though nothing is shown then.
     * The fragment is built inside a lambda, so it is only created if the helper invokes it, and
     * the route's name is its tag.
     */
    fun show(route: AuthMethod, fragmentManager: FragmentManager?) {
        currentRoute = route
        fragmentManager?.addFragmentIfAbsent(
            tag = route.getName(),
            containerViewId = getContainerId(),
            newFragment = { fragmentFor(route) },
        )
    }

    override fun getContainerId(): Int = R.id.fragment_container_merge_doc_group_auth

    /**
     * The when covers the sealed AuthMethod without an else, so a new variant needs a new branch
     * here.
     */
    private fun fragmentFor(route: AuthMethod): Fragment = when (route) {
        is AuthMethod.Password -> EnterPasswordFragment.newInstance(route.data)
        is AuthMethod.PhoneOrSms -> PhoneAuthFragment.newInstance(route.data)
    }
}
