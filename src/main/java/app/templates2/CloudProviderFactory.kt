/*
 * Maps each CloudType to the settings object that the matching cloud repository is built from.
 */
package app.templates2

import clouds.ui.CloudType
import cloud.valvolor.DriveMarkerParams
import app.cloud.CloudRepositoryFactory
import app.cloud2.ParcelableItem
import app.cloud3.DropBoxSettings
import app.documents4.DocumentStorage
import com.meltadex.android.R
import onedrive.api.OneDriveSettings
import pq.BoxCloudSettings

class CloudProviderFactory : CloudRepositoryFactory {

    override fun createRepository(
        cloudType: CloudType
    ): ParcelableItem {
        // The when has no else branch, so it must cover every CloudType; adding a value needs a
        // branch here.
        return when (cloudType) {
            CloudType.BOX -> {
                // Box settings take the client credentials, a URL and the clouds folder path from
                // DocumentStorage.
                BoxCloudSettings("YOUR_BOX_CLIENT_ID",
                    "YOUR_BOX_CLIENT_SECRET",
                    "https://www.google.com.ua",
                    DocumentStorage.cloudsFolderPath
                )
            }
            CloudType.DROPBOX -> {
                DropBoxSettings("YOUR_DROPBOX_APP_KEY")
            }
            CloudType.GOOGLE_DRIVE -> {
                DriveMarkerParams()
            }
            CloudType.ONEDRIVE -> {
                // OneDrive reads its settings from a raw resource instead of inline values.
                OneDriveSettings(R.raw.microsoft_auth_config)
            }
        }
    }
}
