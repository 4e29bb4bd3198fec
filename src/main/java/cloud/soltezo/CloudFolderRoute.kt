/*
 * Route that holds a cloud folder with its items, named by folder id.
 */
package cloud.soltezo

import app.cloud2.DriveItem

data class CloudFolderRoute(
    val cloudFolder: DriveItem.DriveFolder,
    val list: List<DriveItem>
) : Route {
    override val name: String = cloudFolder.id
}
