/*
 * Names the states a team tab can take, which the activity maps to a toolbar menu; the three panel
 * states form a nested family.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2

sealed class TeamDetailsContract {

    open class PanelState : TeamDetailsContract() {
        object ManagerPanelState : PanelState()

        object MembersPanelState : PanelState()

        object EditModePanelState : PanelState()
    }

    object DocumentsState : TeamDetailsContract()

    object TemplatesState : TeamDetailsContract()
}
