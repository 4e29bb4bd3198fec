/*
 * Converts a CloudProvider to its matching CloudType; the when has no else branch, so a new
 * provider must get a case here.
 */
package app.transfer

import clouds.ui.CloudType

fun toStorageType(provider: CloudProvider): CloudType {
    return when (provider) {
        CloudProvider.GOOGLE_DRIVE -> CloudType.GOOGLE_DRIVE
        CloudProvider.ONE_DRIVE -> CloudType.ONEDRIVE
        CloudProvider.DROPBOX -> CloudType.DROPBOX
        CloudProvider.BOX -> CloudType.BOX
    }
}
