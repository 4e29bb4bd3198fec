/*
 * Describes one tab of the team screen: its title string, its fragment and a mutable contract
 * state. Each kind starts in its own state (documents, templates or members), and the activity
 * later replaces that state to choose the menu.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

sealed class TeamPage {
    abstract val titleRes: Int

    abstract val fragment: Fragment

    var state: TeamDetailsContract = when (this) {
        is Documents -> TeamDetailsContract.DocumentsState
        is Templates -> TeamDetailsContract.TemplatesState
        is Members -> TeamDetailsContract.PanelState.MembersPanelState
    }

    data class Templates(
        @StringRes override val titleRes: Int,
        override val fragment: Fragment,
    ) : TeamPage()

    data class Documents(
        @StringRes override val titleRes: Int,
        override val fragment: Fragment,
    ) : TeamPage()

    data class Members(
        @StringRes override val titleRes: Int,
        override val fragment: Fragment,
    ) : TeamPage()
}
