package cloud.valvolor

import app.cloud2.ParcelableItem
import kotlinx.parcelize.Parcelize

/**
 * Google Drive's settings for the cloud registry: Drive needs none (its interactor signs in through
 * Google sign-in), so this only marks the Drive entry.
 */
@Parcelize
class DriveMarkerParams : ParcelableItem
