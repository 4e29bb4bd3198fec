/*
 * A bucket for the given slot that holds a raw-data snapshot of the installed and system
 * application lists.
 */
package app.installedapps

import hardware.apps.InstalledAppsSource
import hardware.base.BaseBucket
import hardware.storage.PreferencesStore

internal class InstalledAppsBucket(
    installedApps: InstalledAppsSource,
    private val repository: PreferencesStore,
    slot: Int
) : BaseBucket<InstalledAppsRawData>(slot) {

    /**
     * Both source lists are read only on the first access of this property.
     */
    private val installedApps by lazy { InstalledAppsRawData(
        applicationsNamesList = installedApps.applicationsNamesList,
        systemApplicationsList = installedApps.systemApplicationsList,)
    }

}
