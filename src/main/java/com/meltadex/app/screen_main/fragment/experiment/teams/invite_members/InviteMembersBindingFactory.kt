/*
 * Builds the screen's view binding by finding the activity's root view and binding it, and the
 * activity's viewBinding delegate uses it as its factory.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.invite_members

import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import app.ui.binding.TeamMembersBinding as ActivityInviteMembersBinding

internal class InviteMembersBindingFactory : (ComponentActivity) -> ActivityInviteMembersBinding {

    override fun invoke(activity: ComponentActivity): ActivityInviteMembersBinding =
        ActivityInviteMembersBinding.bind(findRootView(activity))
}
