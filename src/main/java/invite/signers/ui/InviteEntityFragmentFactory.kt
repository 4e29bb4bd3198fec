/*
 * Adds the invite fragment for a key to one fixed container and remembers that key so its fragment
 * can be found again by tag. attachFragment stores the key first and only then touches the
 * fragment manager. findFragment builds its tag from that stored key, so it relies on
 * attachFragment having run. fragmentFor picks the fragment class from the key's variant and
 * passes on the document reference.
 */
package invite.signers.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util2.addFragmentIfAbsent
import app.invite.freeform.FreeformInviteFragment
import app.di3.ViewIds
import app.invite.steps.InviteDefaultFragment
import ui.navigation.DelegatingNavigator
import ui.navigation.NavigatorListener

class InviteEntityFragmentFactory(listener: NavigatorListener) :
    DelegatingNavigator<InviteEntityKey>(listener) {

    private var selectedEntityKey: InviteEntityKey? = null

    override fun getContainerId(): Int = ViewIds.inviteContainer

    fun attachFragment(
        key: InviteEntityKey,
        supportFragmentManager: FragmentManager?,
    ) {
        // The key is stored even when the manager is null, so a later findFragment uses this key's
        // tag.
        selectedEntityKey = key
        supportFragmentManager?.addFragmentIfAbsent(key.getName(), getContainerId()) {
            fragmentFor(key)
        }
    }

    fun findFragment(supportFragmentManager: FragmentManager?): Fragment? {
        // Gives null when the manager is null, without looking anything up.
        return supportFragmentManager?.findFragmentByTag(selectedEntityKey?.getName())
    }

    private fun fragmentFor(key: InviteEntityKey): Fragment {
        return when (key) {
            is InviteEntityKey.FreeForm -> FreeformInviteFragment.create(key.inviteEntityType)
            is InviteEntityKey.Default -> InviteDefaultFragment.create(key.inviteEntityType)
        }
    }
}
