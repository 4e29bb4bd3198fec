/*
 * Holds the installed application list and the system application list together as bucket state.
 */
package app.installedapps

import dev.drewhamilton.poko.Poko
import hardware.apps.InstalledApp
import hardware.base.BaseState

@Poko
internal class InstalledAppsRawData(
    private val applicationsNamesList: List<InstalledApp>,
    private val systemApplicationsList: List<InstalledApp>
) : BaseState()
