package cloud.valvolor

import app.cloud2.ParcelableItem
import kotlinx.parcelize.Parcelize

/**
 * The settings CloudProviderFactory gives for Google Drive: a marker with no values, since the
 * Drive interactor needs no app key (CloudInteractorRegistry ignores it).
 */
@Parcelize
class DriveMarkerParams : ParcelableItem
